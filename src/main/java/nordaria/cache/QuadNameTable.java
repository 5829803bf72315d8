package nordaria.cache;

import com.fasterxml.jackson.core.JsonFactory;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Name table whose hash area and names are shared with child tables.
 */
public final class QuadNameTable {
    /**
     * Parent table that receives this table's state on release; null for the root.
     */
    private final QuadNameTable parent;
    /**
     * Hash seed value, passed on to child tables.
     */
    private final int seed;
    /**
     * Whether field names are interned ({@code INTERN_FIELD_NAMES}).
     */
    private boolean internNames;
    /**
     * Whether a hash overflow should fail ({@code FAIL_ON_SYMBOL_HASH_OVERFLOW}).
     */
    private final boolean failOnOverflow;
    /**
     * Shared state offered to new children. Only the root sets it; child tables hold null.
     */
    private final AtomicReference<TableInfo> tableRef;
    // // // Main table state
    /**
     * Number of primary hash slots.
     */
    private int size;
    /**
     * Actual number of entries we have in the symbol table.
     */
    private int count;
    /**
     * Index of the first secondary bucket; equal to {@link #size} << 2.
     */
    private int primaryEnd;
    /**
     * End of the secondary area; {@link #primaryEnd} + ({@link #primaryEnd} >> 1).
     */
    private int secondaryEnd;
    /**
     * End of the used spill-over area within {@link #hashArea}.
     */
    private int spillEnd;
    /**
     * Length of the hash area.
     */
    private int hashAreaLength;
    /**
     * Shift derived from the hash size, see {@link #hashShiftFor}.
     */
    private int hashShift;
    /**
     * Hash area made of 4-int buckets; a bucket counts as used when its last int is non-zero.
     */
    private int[] hashArea;

    /**
     * Names stored in the table.
     */
    private String[] names;
    /**
     * Modification flag; starts cleared.
     */
    private transient boolean dirty;
    /**
     * Whether the arrays are shared with the parent; {@link #isDirty} is its negation.
     */
    private boolean shared;

    /**
     * Root constructor. It only builds the shared state in tableRef and leaves the per-table
     * fields unset. Children copy those fields from that state.
     */
    private QuadNameTable(int initialSize, boolean internNames, int seed, boolean failOnOverflow) {
        // Need to make sure it is a power of 2, at least MIN_HASH_SIZE
        parent = null;
        this.seed = seed;
        this.internNames = internNames;
        this.failOnOverflow = failOnOverflow;
        if (initialSize < MIN_HASH_SIZE) {
            initialSize = MIN_HASH_SIZE;
        } else if ((initialSize & (initialSize - 1)) != 0) { // must be power of 2
            // Doubles from MIN_HASH_SIZE up to the next power of two. For example, 100 goes 16,
            // 32, 64, 128 and ends at 128.
            int last = MIN_HASH_SIZE;
            while (last < initialSize) {
                last += last;
            }
            initialSize = last;
        }
        tableRef = new AtomicReference<TableInfo>(TableInfo.createEmpty(initialSize));
    }

    /**
     * Child constructor. Its arrays are the ones held in the given state, and shared = true keeps
     * it clean until something marks it otherwise.
     */
    private QuadNameTable(QuadNameTable parent, boolean internNames, int seed, boolean failOnOverflow, TableInfo state) {
        this.parent = parent;
        this.seed = seed;
        this.internNames = internNames;
        this.failOnOverflow = failOnOverflow;

        // Then copy shared state
        tableRef = null;
        count = state.count;
        size = state.size;
        // The area bounds come from size. For size 64, primaryEnd is 256 and secondaryEnd is 256 +
        // 128 = 384.
        primaryEnd = (size << 2);
        secondaryEnd = primaryEnd + (primaryEnd >> 1);
        hashShift = state.hashShift;
        hashArea = state.hashArea;
        names = state.names;
        spillEnd = state.spillEnd;
        hashAreaLength = state.hashAreaLength;
        dirty = false;
        shared = true;
    }

    public static QuadNameTable createRoot() {
        // Seed from the current time, forced to be odd
        long now = System.currentTimeMillis();
        // Folds the high 32 bits of the time into the low 32 bits.
        int seed = (int) now + (int) (now >>> 32);
        return createWithSeed(seed | 1);
    }

    protected static QuadNameTable createWithSeed(int seed) {
        return new QuadNameTable(DEFAULT_T_SIZE, true, seed, true);
    }

    public QuadNameTable makeChild(int flags) {
        return new QuadNameTable(this, JsonFactory.Feature.INTERN_FIELD_NAMES.enabledIn(flags), seed,
                JsonFactory.Feature.FAIL_ON_SYMBOL_HASH_OVERFLOW.enabledIn(flags),
                tableRef.get());

    }

    /**
     * Hands this table's state back to the parent so that later children can reuse it.
     */
    public void release() {
        // Only a child that has a parent and is dirty hands its state back. The root never does.
        if (parent != null && isDirty()) {
            parent.updateTable(new TableInfo(this));
            // Mark as shared so the state is not handed back twice
            shared = true;
        }
    }

    private void updateTable(TableInfo state) {
        final int count = state.count;
        final TableInfo currentState = tableRef.get();
        // An equal entry count is treated as nothing new, so the parent's state stays as it is.
        if (count == currentState.count) {
            return;
        }
        // Above 6000 entries, the parent gets a fresh 64-slot empty table instead of the large
        // one.
        if (count > MAX_ENTRIES_FOR_REUSE) { // too big to share: start over with an empty table
            state = TableInfo.createEmpty(DEFAULT_T_SIZE);
        }
        // If another child replaced the state since it was read, the compareAndSet fails. This
        // update is then dropped rather than overwriting the newer state.
        tableRef.compareAndSet(currentState, state);
    }

    public boolean isDirty() {
        return !shared;
    }

    // // // Sizing constants

    private final static int DEFAULT_T_SIZE = 64;
    private final static int MIN_HASH_SIZE = 16;
    // Tables with more entries than this are not shared back to the parent
    private final static int MAX_ENTRIES_FOR_REUSE = 6000;


    public int countPrimaryBuckets() {
        int count = 0;
        // Offset 3 is the last int of each 4-int bucket, which marks whether the bucket is used.
        for (int offset = 3, end = primaryEnd; offset < end; offset += 4) {
            if (hashArea[offset] != 0) {
                ++count;
            }
        }
        return count;
    }

    public int countSecondaryBuckets() {
        int count = 0;
        for (int offset = primaryEnd + 3, end = secondaryEnd; offset < end; offset += 4) {
            if (hashArea[offset] != 0) {
                ++count;
            }
        }
        return count;
    }

    public int countTertiaryBuckets() {
        int count = 0;
        // Scans size ints starting after the secondary area, which is size / 4 buckets.
        for (int offset = secondaryEnd + 3, end = offset + size; offset < end; offset += 4) {
            if (hashArea[offset] != 0) {
                ++count;
            }
        }
        return count;
    }

    public int countSpillBuckets() {
        // Each spill bucket takes 4 ints past spillAreaStart. For example, spillEnd 456 with size
        // 64 gives (456 - 448) >> 2 = 2.
        return (spillEnd - spillAreaStart()) >> 2;
    }

    public int countTotalBuckets() {
        int count = 0;
        // size << 3 is the whole hash area that createEmpty allocates.
        for (int offset = 3, end = (size << 3); offset < end; offset += 4) {
            if (hashArea[offset] != 0) {
                ++count;
            }
        }
        return count;
    }

    @Override
    public String toString() {
        int priCount = countPrimaryBuckets();
        int secCount = countSecondaryBuckets();
        int terCount = countTertiaryBuckets();
        int spillCount = countSpillBuckets();
        int totalCount = countTotalBuckets();
        return String.format(
                "[%s: size=%d, hashSize=%d, %d/%d/%d/%d pri/sec/ter/spill (=%s), total:%d]", getClass().getName(),
                count, size, priCount, secCount, terCount, spillCount, (priCount + secCount + terCount + spillCount),
                totalCount);
    }

    private final int spillAreaStart() {
        // Seven ints per slot. With size 64, the spill area starts at 448.
        return (size << 3) - size;
    }

    /**
     * Examples: 64 slots give 16, which maps to 4. 1024 slots give 256, which maps to 5. 4096
     * slots give 1024, which maps to 6.
     */
    static int hashShiftFor(int hashSize) {
        // Shift grows with a quarter of the hash size
        int needed = (hashSize >> 2);
        if (needed < 64) {
            return 4;
        }
        if (needed <= 256) {
            return 5;
        }
        if (needed <= 1024) {
            return 6;
        }
        return 7;
    }

    /*
    /**********************************************************
    /* Helper beans
    /**********************************************************
     */

    /**
     * Value class used for sharing scalar information
     */
    private final static class TableInfo {
        public final int size;
        public final int count;
        public final int hashShift;
        public final int[] hashArea;
        public final String[] names;
        public final int spillEnd;
        public final int hashAreaLength;

        public TableInfo(int size,
                         int count,
                         int hashShift,
                         int[] hashArea,
                         String[] names,
                         int spillEnd,
                         int hashAreaLength) {
            this.size = size;
            this.count = count;
            this.hashShift = hashShift;
            this.hashArea = hashArea;
            this.names = names;
            this.spillEnd = spillEnd;
            this.hashAreaLength = hashAreaLength;
        }

        public TableInfo(QuadNameTable src) {
            size = src.size;
            count = src.count;
            hashShift = src.hashShift;
            hashArea = src.hashArea;
            names = src.names;
            spillEnd = src.spillEnd;
            hashAreaLength = src.hashAreaLength;
        }

        public static TableInfo createEmpty(int defaultSize) {
            // Hash area is 8 ints per slot; spill-over starts at 7 ints per slot
            final int len = defaultSize << 3;
            final int shift = hashShiftFor(defaultSize);
            return new TableInfo(defaultSize, 0, shift, new int[len], new String[defaultSize << 1], len - defaultSize, len);
        }
    }
}
