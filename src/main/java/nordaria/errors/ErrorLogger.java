package nordaria.errors;

import android.util.Log;

/**
 * Logs errors the app goes on past, such as a failed ad load.
 */
public class ErrorLogger {

    public static void logError(String message) {
        // Every message goes under the single tag "ErrorLogger", for filtering the log.
        Log.e("ErrorLogger", message);
    }
}
