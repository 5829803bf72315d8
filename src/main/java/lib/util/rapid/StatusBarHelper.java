/*
 * Passes an activity's status bar color and alpha straight to StatusBarUtil.setColor.
 */
package lib.util.rapid;

import android.app.Activity;

import com.jaeger.library.StatusBarUtil;

public class StatusBarHelper {
    public static void setStatusBarColor(Activity activity, int statusColor, int alphaValue) {
        StatusBarUtil.setColor(activity, statusColor, alphaValue);
    }
}
