/*
 * Static helpers for Android runtime permissions: an API-level test, getting an Activity from an
 * Activity or framework Fragment, and two checks against the current grant state.
 */
package nordaria.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {

    public static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Returns null for anything else, including null and support-library fragments; a detached
     * Fragment also yields null.
     */
    public static Activity getActivity(Object obj) {
        if (obj instanceof Fragment) {
            return ((Fragment) obj).getActivity();
        } else if (obj instanceof Activity) {
            return (Activity) obj;
        }
        return null;
    }

    /**
     * checkSelfPermission exists only from API 23, so call this behind isOverMarshmallow.
     */
    public static List<String> getDeniedPermissions(Activity activity, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Returns true at the first ungranted permission that wants no rationale, and an empty list
     * gives false; the rationale flag is also false before any request, so call this only after a
     * denial.
     */
    public static boolean hasPermanentlyDenied(Activity activity, List<String> denied) {
        for (String permission : denied) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
                    && !activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }
}
