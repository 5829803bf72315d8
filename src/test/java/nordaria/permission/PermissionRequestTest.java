/*
 * A Robolectric test of PermissionRequest, which takes a PermissionDispatcher.PermissionCallback
 * together with a deny message and a settings message. A single test runs a camera request four
 * times: refused with a rationale, refused without one, interrupted, and with the permission
 * already held. Each callback name is recorded in heard, so every assertion checks the whole
 * sequence so far.
 */
package nordaria.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ui.activity.PermissionActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The three answers a PermissionRequest's caller hears: the screens that pick images act on
 * onGranted alone.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    /**
     * The list is kept across all rounds of the one test, so each round's assertion also includes
     * the earlier answers.
     */
    private final List<String> heard = new ArrayList<>();

    private void askForCamera(Activity activity) {
        PermissionRequest.of(activity).setPermissions(Manifest.permission.CAMERA)
                .setDenyMessage("需要相机").setSettingsMessage("去设置打开相机")
                .setCallback(new PermissionDispatcher.PermissionCallback() {
                    @Override
                    public void onGranted(Object target, int requestCode) {
                        heard.add("granted");
                    }

                    @Override
                    public void onDenied(Object target, int requestCode) {
                        heard.add("denied");
                    }

                    @Override
                    public void onNeverAskAgain(Object target, int requestCode) {
                        heard.add("never");
                    }
                }).request();
    }

    private static void answer(Activity activity, boolean explainAgain) {
        // explainAgain sets the camera's rationale flag. As the test shows, true is heard as
        // denied with the deny toast, and false as never with the settings dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, explainAgain);
        // Calls the Activity's result method directly, as the system would, with request code 0
        // and a camera refusal.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Idling the main looper lets toasts and dialogs posted by the callback appear before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity screen() {
        // Each round builds a new PermissionActivity, so no state from an earlier round remains on
        // the screen.
        return Robolectric.buildActivity(PermissionActivity.class).setup().get();
    }

    @Test
    public void eachAnswerReachesTheCallerByItsName() {
        Activity activity = screen();
        askForCamera(activity);
        answer(activity, true);
        assertEquals("[denied]", heard.toString());
        assertEquals("需要相机", ShadowToast.getTextOfLatestToast());

        activity = screen();
        askForCamera(activity);
        answer(activity, false);
        assertEquals("[denied, never]", heard.toString());
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("去设置打开相机", shadowOf(settings).getMessage().toString());

        // an interrupted request answers with empty arrays: not a grant
        activity = screen();
        askForCamera(activity);
        activity.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertEquals("[denied, never, denied]", heard.toString());

        // With camera already granted to the application, the request finds nothing to ask, and
        // granted is heard without any result call.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        askForCamera(screen());
        assertEquals("[denied, never, denied, granted]", heard.toString());
    }
}
