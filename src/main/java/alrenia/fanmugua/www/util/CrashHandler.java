package alrenia.fanmugua.www.util;

import android.content.Context;

import lib.util.rapid.Logger;

/**
 * The app's handler of uncaught exceptions, installed by the first getInstance: it logs the crash
 * and hands it on to the handler that was there before, which ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler() {
        // This is read before installing this handler, so the chain ends at the earlier handler
        // and not at this one.
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Synchronized so the handler is installed only once; a second install would chain to itself
     * and recurse.
     */
    public static synchronized CrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Logger.logException(e);
        // Without an earlier handler, the crash is only logged.
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
