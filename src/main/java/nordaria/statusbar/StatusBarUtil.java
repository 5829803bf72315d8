package nordaria.statusbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import alrenia.fanmugua.www.R;

import lib.util.rapid.StatusBarHelper;

/**
 * Status bar colour and text mode, the status-bar placeholder views and a few view helpers of the
 * same screens. Colours are passed as colour resources.
 */
public class StatusBarUtil {

    /**
     * Content is drawn under a transparent status bar; screens put a placeholder view on top.
     */
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // A translucent status bar draws its own scrim over the colour set below, so it is cleared
        // first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor only takes effect while the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // OR-ing keeps flags already set, such as a light status bar, and lays content out under
        // the bar.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Dark mode draws the status bar's icons and text dark, for a light background.
     */
    public static void setStatusBarDarkMode(boolean dark, Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; every other system UI flag is kept.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        // The resource is turned into a colour int first, because the helper takes a colour value.
        StatusBarHelper.setStatusBarColor(activity, ContextCompat.getColor(activity, colorRes), 0);
    }

    /**
     * The colour resource the activity's theme gives its status bar, transparent when the theme
     * sets a literal colour.
     */
    public static int getStatusBarColor(Activity activity) {
        TypedValue value = new TypedValue();
        // resolveRefs is true, so a reference to a colour resource yields its resourceId.
        activity.getTheme().resolveAttribute(android.R.attr.statusBarColor, value, true);
        // A literal colour in the theme leaves resourceId at 0.
        return value.resourceId != 0 ? value.resourceId : android.R.color.transparent;
    }

    /**
     * Sizes a status-bar placeholder view and colours it.
     */
    public static void setViewHeight(View view, int height, int colorRes) {
        // The view must already have layout params, from inflation or a parent, or this throws.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
        view.setBackgroundResource(colorRes);
    }

    /**
     * The laid-out width, or the measured one before layout.
     */
    public static int getViewWidth(View view) {
        // The size is 0 before layout and while the view is GONE.
        if (view.getWidth() > 0) {
            return view.getWidth();
        }
        // An UNSPECIFIED spec measures the content's wanted size, ignoring any limit the parent
        // would set.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    public static int getViewHeight(View view) {
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }

    public static void setBoldTypeface(TextView textView) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public static void setNormalTypeface(TextView textView) {
        textView.setTypeface(Typeface.DEFAULT);
    }

    /**
     * Explains a permission the user turned down and offers the app's system settings page.
     */
    public static void showSettingsDialog(final Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.global_general_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A "package:" URI opens this app's own details page, where its
                        // permissions can be granted.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.global_general_cancel, null)
                .show();
    }
}
