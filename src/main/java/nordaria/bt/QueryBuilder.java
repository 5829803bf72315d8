/*
 * Appends every map entry to the URL as key=value followed by "&", in the map's iteration order;
 * the URL is used as given and values are not encoded, so "/p?" with {a=1} gives "/p?a=1&". Null
 * or empty params return the URL, or "" for a null URL.
 */
package nordaria.bt;

import java.nio.charset.Charset;
import java.util.Map;

public class QueryBuilder {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String appendParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url == null ? "" : url;
        }
        StringBuffer sb = new StringBuffer(url == null ? "" : url);
        for (String key : params.keySet()) {
            String value = params.get(key);
            sb.append(key);
            sb.append("=");
            sb.append(value);
            sb.append("&");
        }
        String paramString = sb.toString();
        sb.delete(0, sb.length());
        return paramString;
    }
}
