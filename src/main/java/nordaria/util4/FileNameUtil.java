package nordaria.util4;

import android.net.Uri;
import android.text.TextUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * File names for downloads, made from their URLs.
 */
public class FileNameUtil {

    /**
     * The last path segment without its extension, e.g. "game" for
     * "https://host/apk/game.apk?x=1"; the URL's hash when it has no path.
     */
    public static String getFileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            return toFileName(url);
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The MD5 of the text in hex: the same URL always maps to the same file name.
     */
    public static String toFileName(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }
}
