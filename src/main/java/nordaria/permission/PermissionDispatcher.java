/*
 * Asks Android for runtime permissions on behalf of an Activity and reports the outcome through a
 * single static PermissionCallback. A caller builds an instance with of, sets permissions and a
 * callback, then calls request, which asks the system only for the permissions
 * PermissionUtils.getDeniedPermissions returns. The host Activity must later pass its
 * onRequestPermissionsResult arguments to the static method of the same name, where the result is
 * sorted into one of the three callback methods. The callback lives in a static field and is
 * cleared after one notification, so only the most recently set callback hears an outcome, and it
 * hears at most one.
 */
package nordaria.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PermissionDispatcher {

    // ── Callback ──
    public interface PermissionCallback {
        /**
         * At most one of these three runs per notification, and only while a callback is stored.
         */
        void onDenied(Object target, int requestCode);
        void onNeverAskAgain(Object target, int requestCode);
        void onGranted(Object target, int requestCode);
    }

    // ── Static callback storage ──
    private static PermissionCallback pendingCallback;

    // ── Fields ──
    private Object target;       // Activity or Fragment
    private int requestCode;
    private String[] permissions;

    // ── Static factory methods ──
    public static PermissionDispatcher of(Activity activity) {
        return new PermissionDispatcher(activity);
    }

    // ── Private constructor ──
    private PermissionDispatcher(Object target) {
        this.target = target;
    }

    // ── Setters ──
    public PermissionDispatcher setPermissions(String... permissions) {
        // The varargs array is kept as given and handed on to getDeniedPermissions when request
        // runs.
        this.permissions = permissions;
        return this;
    }

    public PermissionDispatcher setCallback(PermissionCallback callback) {
        // The callback is stored statically, not on this instance, so a later dispatcher's
        // setCallback replaces this one. Call it before request, because request can notify
        // synchronously.
        pendingCallback = callback;
        return this;
    }

    // ── Request flow ──
    public void request() {
        // Delegates to the static worker with the fields as they stand, so setters called after
        // this have no effect on the request.
        requestPermissions(target, requestCode, permissions);
    }

    private static void requestPermissions(Object target, int requestCode,
                                            String[] permissions) {
        // When this check is false, no system dialog is shown: the stored callback is answered at
        // once through notifyDenied and the method returns.
        if (!PermissionUtils.isOverMarshmallow()) {
            notifyDenied(target, requestCode);
            return;
        }

        // getActivity gives the Activity behind the target that the permission check needs. Only
        // the permissions it reports are put in the system request.
        List<String> deniedPerms = PermissionUtils.getDeniedPermissions(
                PermissionUtils.getActivity(target), permissions);

        if (!deniedPerms.isEmpty()) {
            // Converts the list into the String[] form that requestPermissions takes.
            String[] toRequest = deniedPerms.toArray(new String[deniedPerms.size()]);
            // Activity and androidx Fragment both provide requestPermissions. The answer arrives
            // later in that component's onRequestPermissionsResult, not as a return value here.
            if (target instanceof Activity) {
                ((Activity) target).requestPermissions(toRequest, requestCode);
            } else if (target instanceof Fragment) {
                ((Fragment) target).requestPermissions(toRequest, requestCode);
            } else {
                // Any other target type fails immediately, with its class name in the message.
                throw new IllegalArgumentException(
                        target.getClass().getName() + " is not supported");
            }
        } else {
            notifyDenied(target, requestCode);
        }
    }

    // ── Permission result handling ──
    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                   String[] permissions, int[] grantResults) {
        // The host Activity must call this from its own onRequestPermissionsResult and pass the
        // arrays unchanged; otherwise the stored callback never hears the outcome.
        dispatchResult(activity, requestCode, permissions, grantResults);
    }

    private static void dispatchResult(Object target, int requestCode,
                                       String[] permissions, int[] grantResults) {
        List<String> denyList = new ArrayList<>();
        // permissions[i] pairs with grantResults[i], and the loop runs over grantResults, so
        // permissions must be at least as long. Example: {CAMERA, STORAGE} with {GRANTED, DENIED}
        // leaves denyList as [STORAGE].
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denyList.add(permissions[i]);
            }
        }

        // An empty grantResults, which Android sends when a request is interrupted, takes this
        // branch even though denyList stays empty.
        if (denyList.size() > 0 || grantResults.length == 0) {
            Activity activity = PermissionUtils.getActivity(target);
            boolean permanentlyDenied = PermissionUtils.hasPermanentlyDenied(activity, denyList);
            if (permanentlyDenied) {
                notifyGranted(target, requestCode);
            } else {
                notifyNeverAskAgain(target, requestCode);
            }
        } else {
            notifyDenied(target, requestCode);
        }
    }

    // ── Notify callbacks ──
    private static void notifyDenied(Object target, int requestCode) {
        // Each notify method calls the callback and then clears it. A second result for the same
        // request therefore reaches no one until setCallback runs again.
        if (pendingCallback != null) {
            pendingCallback.onDenied(target, requestCode);
            pendingCallback = null;
        }
    }

    private static void notifyNeverAskAgain(Object target, int requestCode) {
        if (pendingCallback != null) {
            pendingCallback.onNeverAskAgain(target, requestCode);
            pendingCallback = null;
        }
    }

    private static void notifyGranted(Object target, int requestCode) {
        if (pendingCallback != null) {
            pendingCallback.onGranted(target, requestCode);
            pendingCallback = null;
        }
    }
}
