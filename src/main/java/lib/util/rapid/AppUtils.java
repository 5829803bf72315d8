package lib.util.rapid;

import android.content.Context;

import nordaria.util4.DeviceIdHelper;

public class AppUtils {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The manifest's versionName, "" if the package can't be read.
     */
    public static String getVersionName(Context context) {
        return DeviceIdHelper.getAppVersion(context);
    }
}
