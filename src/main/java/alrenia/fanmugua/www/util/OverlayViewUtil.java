/*
 * Adds a TextView as a full-screen translucent window over an activity and removes it again; the
 * window takes neither focus nor touches, so input goes to the activity beneath. showOverlay and
 * hideOverlay must get the same view instance. Any exception from the window manager, such as
 * adding a view twice or removing one that is not attached, is caught and ignored.
 */
package alrenia.fanmugua.www.util;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

public class OverlayViewUtil {

    public static void showOverlay(Activity activity, TextView view) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                //应用窗口级别
                WindowManager.LayoutParams.TYPE_APPLICATION,
                //不获取焦点，也不接收Touch事件
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                //窗口显示的格式
                PixelFormat.TRANSLUCENT);
        // With bottom gravity, y offsets the window 10 pixels up from the bottom edge.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.y = 10;
        try {
            activity.getWindowManager().addView(view, layoutParams);
        } catch (Exception e) {
        }
    }

    public static void hideOverlay(Activity activity, TextView noticeView) {
        try {
            activity.getWindowManager().removeView(noticeView);
        } catch (Exception e) {
        }
    }

}
