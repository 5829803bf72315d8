package nordaria.device;

/**
 * The server's clock: the offset from the device clock to the last Date a response carried.
 * Until a response arrives, the device clock.
 */
public class TimeSync {
    private static final TimeSync instance = new TimeSync();
    /**
     * Volatile, so an offset set from a response thread is seen by readers on other threads.
     */
    private volatile long offset;

    public static TimeSync getInstance() {
        return instance;
    }

    public void setTime(long serverMillis) {
        // Example: a server 2000 ms ahead of the device gives an offset of 2000.
        offset = serverMillis - System.currentTimeMillis();
    }

    public long currentTime() {
        return System.currentTimeMillis() + offset;
    }
}
