package nordaria.util4;

public class FileNameUtil {

    /**
     * The last path segment of a url without its extension, with anything but letters, digits,
     * '.', '_' and '-' replaced by '_': "http://a/b/app-1.apk" gives "app-1".
     */
    public static String getFileName(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return name.replaceAll("[^\\w.-]", "_");
    }
}
