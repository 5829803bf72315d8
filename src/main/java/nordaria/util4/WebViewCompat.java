package nordaria.util4;

import android.os.Build;

/**
 * API-level switches for the ad web page's WebView settings.
 */
public class WebViewCompat {

    /**
     * From API 16 file pages may no longer read other files unless allowed.
     */
    public static boolean isUniversalFileAccessNeeded() {
        // JELLY_BEAN is API 16.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Before API 17 media can't be allowed to play without a user gesture.
     */
    public static boolean isMediaGestureRequired() {
        // JELLY_BEAN_MR1 is API 17; from there on the setting can be turned off.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * The WebView of API 17 crashes while accessibility is on.
     */
    public static boolean isAccessibilityWorkaroundNeeded() {
        // True for API 17 alone; earlier and later levels skip the workaround.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
