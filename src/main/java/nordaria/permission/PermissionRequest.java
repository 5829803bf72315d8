/*
 * Fluent builder for a runtime permission request. of() captures the activity, the setters store
 * the permissions, two messages and a callback, and request() hands a translating wrapper to
 * PermissionDispatcher. setPermissions must run before request(), or the dispatcher receives a
 * null array.
 */
package nordaria.permission;

import android.app.Activity;

import nordaria.statusbar.StatusBarUtil;

import lib.util.rapid.ToastUtils;

public class PermissionRequest {

    /**
     * Typed as Object, but only of(Activity) fills it, and request() casts it back to Activity.
     */
    private Object activity;  // Activity or Fragment
    private String[] permissions;
    /**
     * This class has no setter for it, so the toast and the settings dialog are always enabled.
     */
    private boolean shouldShowDialog = true;
    private String denyMessage;
    private String settingsMessage;
    private PermissionDispatcher.PermissionCallback callback;

    // ── Static factories ──
    public static PermissionRequest of(Activity activity) {
        return new PermissionRequest(activity);
    }

    // ── Private constructor ──
    private PermissionRequest(Object activity) {
        this.activity = activity;
    }

    // ── Setters ──
    public PermissionRequest setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest setDenyMessage(String message) {
        this.denyMessage = message;
        return this;
    }

    public PermissionRequest setSettingsMessage(String message) {
        this.settingsMessage = message;
        return this;
    }

    public PermissionRequest setCallback(PermissionDispatcher.PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    // ── Request flow ──
    public void request() {
        // PermissionDispatcher answers onDenied when all are granted, onNeverAskAgain when one is
        // turned down and onGranted when one is turned down for good; the caller is told by name.
        PermissionDispatcher.PermissionCallback wrapper = new PermissionDispatcher.PermissionCallback() {

            @Override
            public void onDenied(Object target, int requestCode) {
                if (callback != null) {
                    callback.onGranted(target, requestCode);
                }
            }

            @Override
            public void onNeverAskAgain(Object target, int requestCode) {
                if (shouldShowDialog) {
                    ToastUtils.showShortToast(denyMessage);
                }
                if (callback != null) {
                    callback.onDenied(target, requestCode);
                }
            }

            @Override
            public void onGranted(Object target, int requestCode) {
                if (shouldShowDialog) {
                    StatusBarUtil.showSettingsDialog((Activity) activity, settingsMessage);
                }
                if (callback != null) {
                    callback.onNeverAskAgain(target, requestCode);
                }
            }
        };

        // A new dispatcher is built per request, and only the wrapper reaches it, so the caller
        // always gets the translated event.
        PermissionDispatcher.of((Activity) activity)
                .setCallback(wrapper)
                .setPermissions(permissions)
                .request();
    }
}
