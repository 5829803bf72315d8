/*
 * Static logger for the image-loading code that writes through android.util.Log under the
 * ImageLoader tag. Debug messages pass only after setDebugEnabled(true); the other levels are not
 * gated by that flag and go straight to the shared log method.
 */
package nordaria.util2;

import android.util.Log;

public final class ImageLogger {

    private static volatile boolean enabled = true;
    private static volatile boolean debugEnabled;

    public static void setDebugEnabled(boolean isDebug) {
        debugEnabled = isDebug;
    }

    public static void d(String message, Object... args) {
        if (debugEnabled) {
            log(Log.DEBUG, null, message, args);
        }
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    public static void w(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    public static void e(Throwable ex) {
        log(Log.ERROR, ex, null);
    }

    public static void e(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    /**
     * String.format is applied only when args are given, so a message with a literal "%" and no
     * args prints as-is. With an exception, a null message is replaced by the exception's message
     * and the stack trace follows on a new line.
     */
    private static void log(int priority, Throwable ex, String message, Object... args) {
        if (!enabled) {
            return;
        }
        if (args.length > 0) {
            message = String.format(message, args);
        }

        String log;
        if (ex != null) {
            if (message == null) {
                message = ex.getMessage();
            }
            log = String.format("%1$s\n%2$s", message, Log.getStackTraceString(ex));
        } else {
            log = message;
        }

        Log.println(priority, com.nostra13.universalimageloader.core.ImageLoader.TAG, log);
    }
}
