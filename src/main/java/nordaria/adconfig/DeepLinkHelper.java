/*
 * Tells http and https URLs apart from other links. It opens a link with an ACTION_VIEW intent
 * only when the package manager reports an activity that can handle it, and returns whether such
 * an activity was found.
 */
package nordaria.adconfig;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import java.util.List;

public class DeepLinkHelper {

    public static boolean isNotHttpUrl(String url) {
        return !isHttpUrl(url);
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        // The prefix check is case-sensitive, so a URL starting with "HTTPS:" counts as not http.
        return url.startsWith("http:") || url.startsWith("https:");
    }

    public static boolean openDeepLink(Context context, String url) {
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            e.printStackTrace();
            // If parsing throws, the method returns false and starts nothing.
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets startActivity work when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent,
                PackageManager.GET_RESOLVED_FILTER);
        if (resolveInfos == null || resolveInfos.size() == 0) {
            return false;
        } else {
            try {
                context.startActivity(intent);

                Log.e("xxx", "deep link jump !");
            } catch (SecurityException e) {
                Log.e("xxx", e.toString());
            }

            // Returns true once a handler was found, even if startActivity threw SecurityException
            // and nothing opened.
            return true;
        }

    }

}
