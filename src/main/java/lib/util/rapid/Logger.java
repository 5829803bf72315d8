package lib.util.rapid;

import android.content.Context;
import android.util.Log;

import nordaria.util.AppContext;

/**
 * Tagged logcat output, written only while AppContext.isEnabled() (the debug switch).
 */
public class Logger {
    private static Logger instance;

    /**
     * Called once from the Application; AppContext already holds the context.
     */
    public static Logger getInstance(Context context) {
        if (instance == null) {
            instance = new Logger();
        }
        return instance;
    }

    public static void log(String tag, String msg) {
        if (AppContext.isEnabled()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logException(Throwable t) {
        if (AppContext.isEnabled()) {
            Log.e("exception", String.valueOf(t), t);
        }
    }

    public static void logHttp(String msg) {
        log("http", msg);
    }

    public static void logImage(String msg) {
        log("image", msg);
    }

    public static void logMixPush(String msg) {
        log("mixpush", msg);
    }

    public static void logRouter(String msg) {
        log("router", msg);
    }

    public static void logTest(String msg) {
        log("test", msg);
    }

    public static void logTtad(String msg) {
        log("ttad", msg);
    }
}
