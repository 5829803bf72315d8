package nordaria.common;

import android.util.Base64;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Base64 of the UTF-8 bytes, on one line.
     */
    public static String encode(String s) {
        // NO_WRAP leaves out line breaks, even for long input. s must not be null.
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String stackTraceOf(Throwable t) {
        StringWriter sw = new StringWriter();
        // printStackTrace includes the causes, so the text holds the whole chain.
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
