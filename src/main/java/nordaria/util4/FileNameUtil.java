package nordaria.util4;

import android.net.Uri;
import android.text.TextUtils;

import nordaria.util3.StringUtil;

/**
 * File names for downloads, made from their URLs.
 */
public class FileNameUtil {

    /**
     * The last path segment without its extension, e.g. "game" for
     * "https://host/apk/game.apk?x=1"; the URL's MD5 in hex when it has no path, so the same URL
     * always gets the same name.
     */
    public static String getFileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            // The same URL always gives the same 32-digit name.
            return StringUtil.md5(url);
        }
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name like ".apk" whole; "a.tar.gz" gives "a.tar". The query string never
        // reaches the last segment.
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
