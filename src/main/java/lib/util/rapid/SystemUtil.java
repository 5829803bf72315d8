package lib.util.rapid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public class SystemUtil {

    public static boolean isHoneycombOrLater() {
        // True from API level 11 (Honeycomb) upward.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static void openInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-Activity context, such as the application, start the browser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
