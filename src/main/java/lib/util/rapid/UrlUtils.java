package lib.util.rapid;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

public class UrlUtils {

    /**
     * The last two labels of the host of a url or of a bare host: "https://api.a.com/x" and
     * "api.a.com" both give "a.com". An IP address or a one-label host gives "".
     */
    public static String getBaseDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Text without "://" is taken to be the host itself.
        String host = url.contains("://") ? Uri.parse(url).getHost() : url;
        if (host == null || host.matches("[\\d.]+")) {
            return "";
        }
        String[] labels = host.split("\\.");
        if (labels.length < 2) {
            return "";
        }
        // Only the last two labels are kept: "x.y.a.com" gives "a.com".
        return labels[labels.length - 2] + "." + labels[labels.length - 1];
    }

    /**
     * A url with a scheme the platform knows (http, https, file, content...).
     */
    public static boolean isValidUrl(String url) {
        return URLUtil.isValidUrl(url);
    }

    /**
     * A web address, with or without its scheme ("www.a.com/b" too).
     */
    public static boolean isWebUrl(String url) {
        return !TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches();
    }
}
