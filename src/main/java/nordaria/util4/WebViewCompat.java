package nordaria.util4;

import android.os.Build;

/**
 * API-level switches for the ad landing page's WebView settings.
 */
public class WebViewCompat {

    /**
     * Android 4.2's WebView crashes while accessibility is on unless its state is reset.
     */
    public static boolean isAccessibilityWorkaroundNeeded() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * Before API 17 media always needs a gesture and the setting can't be changed.
     */
    public static boolean isMediaGestureRequired() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * File URLs' access settings exist from API 16.
     */
    public static boolean isUniversalFileAccessNeeded() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
