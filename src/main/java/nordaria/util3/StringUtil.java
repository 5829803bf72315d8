/*
 * String helpers: an MD5 hex digest, null-to-empty and whitespace stripping, and copying text to
 * the system clipboard with an optional short toast.
 */
package nordaria.util3;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import lib.util.rapid.ToastUtils;

public class StringUtil {

    /**
     * 32 lower-case hex digits of the UTF-8 bytes' MD5.
     */
    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the digest a non-negative number, and %032x pads with leading zeros,
            // so a digest starting with a byte below 0x10 still gives 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Drops every whitespace character; null gives "".
     */
    public static String removeWhitespace(String s) {
        return s == null ? "" : s.replaceAll("\\s", "");
    }

    public static void copyToClipboard(Context context, String text, boolean showToast) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip carries no label; the toast shows only after the clip is set.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        if (showToast) {
            ToastUtils.showShortToast("已复制");
        }
    }
}
