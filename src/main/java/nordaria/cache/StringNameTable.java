package nordaria.cache;

import com.fasterxml.jackson.core.JsonFactory;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Name table whose arrays are shared with child tables.
 */
public final class StringNameTable {
    /*
    /**********************************************************
    /* Helper classes
    /**********************************************************
     */

    /**
     * Value class used for sharing scalar information
     */
    private final static class StringTableInfo {
        final int size;
        final int count;
        final String[] names;
        final Bucket[] buckets;

        public StringTableInfo(int size, int count, String[] names, Bucket[] buckets) {
            this.size = size;
            this.count = count;
            this.names = names;
            this.buckets = buckets;
        }

        public StringTableInfo(StringNameTable src) {
            size = src.size;
            count = src.count;
            names = src.names;
            buckets = src.buckets;
        }

        public static StringTableInfo createEmpty(int defaultSize) {
            // Empty state with size 0 and count 0. The names array has defaultSize slots and the
            // buckets array has half as many.
            return new StringTableInfo(0, 0, new String[defaultSize], new Bucket[defaultSize >> 1]);
        }
    }

    /**
     * Collision bucket type; arrays of it are carried in the shared state.
     */
    final static class Bucket {
    }

    /*
    /**********************************************************
    /* Configuration information
    /**********************************************************
     */

    /**
     * Parent table that receives this table's state on release; null for the root.
     */
    private final StringNameTable parent;

    /**
     * Hash seed value, passed on to child tables.
     */
    private final int seed;

    /**
     * Whether field names are canonicalized ({@code CANONICALIZE_FIELD_NAMES});
     * state is only handed back to the parent when set.
     */
    private boolean canonicalize;

    /**
     * Bitfield that contains values indicating which {@code JsonFactory.Feature}s
     * are enabled.
     */
    private final int flags;

    /**
     * Whether the arrays are shared with the parent; {@link #isDirty} is its negation.
     */
    private boolean shared;

    /**
     * Count value carried in the shared state.
     */
    private int count;

    /**
     * Shared state offered to new children. Only the root sets it; child tables hold null.
     */
    private final AtomicReference<StringTableInfo> tableRef;

    /**
     * Name slots; their length gives the resize threshold and hash mask.
     */
    private String[] names;

    /**
     * Collision buckets.
     */
    private Bucket[] buckets;

    // // // Main table state

    /**
     * Size value carried in the shared state; compared when the state is handed back.
     */
    private int size;

    /**
     * Three quarters of names.length. For 64 names, this is 48.
     */
    private int resizeThreshold;
    /**
     * names.length - 1, which works as a mask only while names.length is a power of two. For 64
     * names, this is 63.
     */
    private int hashMask;

    // // // Then the method for constructing root instance

    private StringNameTable(int seed) {
        parent = null;
        this.seed = seed;
        canonicalize = true;
        // All bits set, so every feature tested against these flags reads as enabled.
        flags = -1;
        // The root starts out dirty, but release returns early for it because it has no parent.
        shared = false;
        count = 0;

        tableRef = new AtomicReference<StringTableInfo>(StringTableInfo.createEmpty(DEFAULT_T_SIZE));
    }

    // // // Life-cycle: constructors

    private StringNameTable(StringNameTable parent, int f, int seed, StringTableInfo state) {
        this.parent = parent;
        this.seed = seed;
        tableRef = null;
        flags = f;
        canonicalize = JsonFactory.Feature.CANONICALIZE_FIELD_NAMES.enabledIn(f);

        names = state.names;
        buckets = state.buckets;
        size = state.size;
        count = state.count;
        resizeThreshold = thresholdFor(names.length);
        hashMask = names.length - 1;

        // A new child starts clean. It is handed back only once it is marked dirty.
        shared = true;
    }

    public static StringNameTable createRoot() {
        // Seed from the current time, forced to be odd
        long now = System.currentTimeMillis();
        int seed = (int) now + (int) (now >>> 32);
        return createWithSeed(seed | 1);
    }

    protected static StringNameTable createWithSeed(int seed) {
        return new StringNameTable(seed);
    }

    public StringNameTable makeChild(int flags) {
        return new StringNameTable(this, flags, seed, tableRef.get());
    }

    public void release() {
        if (!isDirty()) {
            return;
        }
        // Hand the state back to the parent, if there is one
        StringNameTable parent = this.parent;
        if (parent == null) {
            return;
        }
        // Not sharable if canonicalization is off
        if (!canonicalize) {
            return;
        }
        parent.updateTable(new StringTableInfo(this));
        // Mark as shared so the state is not handed back twice
        shared = true;
    }

    private void updateTable(StringTableInfo state) {
        final int size = state.size;
        final StringTableInfo currentState = tableRef.get();
        // Compares size, not count. A state with the same size as the current one is ignored.
        if (size == currentState.size) {
            return;
        }
        // Above 12000, the parent gets an empty 64-slot state instead.
        if (size > MAX_ENTRIES_FOR_REUSE) { // too big to share: start over with an empty table
            state = StringTableInfo.createEmpty(DEFAULT_T_SIZE);
        }
        // If another child replaced the state since it was read, the compareAndSet fails and this
        // update is dropped.
        tableRef.compareAndSet(currentState, state);
    }

    public boolean isDirty() {
        return !shared;
    }

    public int getSeed() {
        return seed;
    }

    // // // Constants for table sizing etc

    /**
     * Tables larger than this are not shared back to the parent.
     */
    private final static int MAX_ENTRIES_FOR_REUSE = 12000;
    private final static int DEFAULT_T_SIZE = 64;

    // Three quarters of the given size
    private static int thresholdFor(int size) {
        return size - (size >> 2);
    }
}
