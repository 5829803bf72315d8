/*
 * Drives the settings screen and the screens behind it, then checks each outcome in two places.
 * One is the server-side store the base class provides: user push flags, the blacklist and
 * feedback. The other is the app's local state: DataStore's cached profile, PrefsHelper and the
 * cache dir. The row and switch helpers reach into the shared row layout through its inner
 * view_item and img_switch ids. Server answers arrive asynchronously, so the tests wait with
 * idleUntil after each tap instead of asserting at once.
 */
package com.ui.activity;

import static alrenia.fanmugua.www.ScreenDriver.idleUntil;
import static alrenia.fanmugua.www.ScreenDriver.next;
import static alrenia.fanmugua.www.ScreenDriver.shows;
import static alrenia.fanmugua.www.ScreenDriver.tapText;
import static alrenia.fanmugua.www.ScreenDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.ui.AppScreensTest;
import com.ui.activity.account.BlacklistActivity;

import nordaria.data.DataStore;

import alrenia.fanmugua.www.FeedbackApi;
import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.UserDto;
import alrenia.fanmugua.www.util.PrefsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import lib.util.rapid.FileUtil;
import lib.util.rapid.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Models;

/**
 * Job 23: the settings screen's switches and cache, the blacklist, feedback and the permissions
 * screen, each reached from the me tab's settings entry.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends AppScreensTest {

    /**
     * Rows share one item layout: the outer id only picks the row, and view_item inside it takes
     * the click.
     */
    private static void tapRow(Activity screen, int id) {
        screen.findViewById(id).findViewById(R.id.view_item).performClick();
    }

    private static void tapSwitch(Activity screen, int id) {
        screen.findViewById(id).findViewById(R.id.img_switch).performClick();
    }

    /**
     * Reads the profile cached in DataStore, which must follow the server's answer. If no personal
     * data is cached, this throws.
     */
    private static UserDto cached() {
        return DataStore.getInstance().getPersonalDto().user;
    }

    /**
     * A switch counts as on when its img_switch is selected.
     */
    private static boolean isOn(Activity screen, int id) {
        return screen.findViewById(id).findViewById(R.id.img_switch).isSelected();
    }

    @Test
    public void switchesAreKeptOnTheServerAndShownAgain() {
        // Holds the server record for user 101, the account this sign-in produces, so its push map
        // and buytips show what the server stored.
        Models.User me = store.user("101");
        MainActivity main = signedInMeTab("13800000001", "瓜主小A");
        SettingActivity settings = openSettings(main);
        // Buy tips start on for this user, so the single tap below turns them off.
        assertTrue(isOn(settings, R.id.view_update_remind));

        // each answer is kept on the server and in the cached profile
        tapSwitch(settings, R.id.view_push);
        // view_push writes the all key and view_ear_mode writes the update key. Both the server
        // and the cached profile must agree before the test goes on.
        idleUntil(() -> Boolean.TRUE.equals(me.push.get("all")) && cached().isPush());
        tapSwitch(settings, R.id.view_ear_mode);
        idleUntil(() -> Boolean.TRUE.equals(me.push.get("update")) && cached().isUpdatePush());
        // A second tap on the same switch flips it back, so update ends false while push stays
        // true.
        tapSwitch(settings, R.id.view_ear_mode);
        idleUntil(() -> Boolean.FALSE.equals(me.push.get("update")) && !cached().isUpdatePush());
        tapSwitch(settings, R.id.view_update_remind);
        idleUntil(() -> !me.buytips && !cached().buytips);

        // a later visit shows what was chosen
        SettingActivity again = openSettings(main);
        assertTrue(isOn(again, R.id.view_push));
        assertFalse(isOn(again, R.id.view_ear_mode));
        assertFalse(isOn(again, R.id.view_update_remind));
    }

    @Test
    public void aGuestsPushSwitchIsKeptOnTheDevice() {
        SettingActivity settings = openSettings(openMeTab());
        // A guest's push switch lives only in PrefsHelper. Its starting value is not fixed, so the
        // test checks that a tap flips it.
        boolean before = PrefsHelper.isPushSwitchOpen(settings);
        assertEquals(before, isOn(settings, R.id.view_push));

        tapSwitch(settings, R.id.view_push);

        assertEquals(!before, PrefsHelper.isPushSwitchOpen(settings));
        // A freshly built settings screen showing the flipped value proves the flip was persisted,
        // not just drawn on the view.
        assertEquals(!before, isOn(openSettings(openMeTab()), R.id.view_push));
    }

    @Test
    public void clearingTheCacheDropsTheShownSize() throws IOException {
        // A 2048-byte file in Glide's cache dir gives a known size. The row shows it as 2.00 with
        // no unit, while the cleared row shows 0KB.
        File cached = new File(FileUtils.getGlideCacheDir(), "cover.0");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity settings = openSettings(openMeTab());
        TextView size = settings.findViewById(R.id.view_cache).findViewById(R.id.tv_content);
        assertEquals("2.00", size.getText().toString());

        tapRow(settings, R.id.view_cache);
        // The row's text and the file change at once after btnOk, but the toast comes later, so
        // only the toast is awaited.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();

        assertEquals("0KB", size.getText().toString());
        assertFalse(cached.exists());
        idleUntil(() -> "成功清除2.00缓存".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theTestPageUploadsTheRequestLogOnce() {
        // HttpRequestHelper writes refused requests there in a build without debugging
        FileUtil.writeHttpLog("url: Users_Head.ashx code=1003");
        // The first tap on tv_logs uploads and empties the log. The second finds nothing new and
        // only shows a toast.
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        test.findViewById(R.id.tv_logs).performClick();
        assertEquals("", FileUtil.readHttpLog());
        test.findViewById(R.id.tv_logs).performClick();
        idleUntil(() -> "没有新的日志了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aBlockedUserIsListedAndRemoved() {
        MainActivity main = signInFromMeTab("13800000001");
        // Blocking is done through FeedbackApi directly with a null callback, so the test waits on
        // the server's list rather than on any screen.
        FeedbackApi.addToBlacklist(main, "102", null);
        idleUntil(() -> store.blacks.size() == 1);

        SettingActivity settings = openSettings(main);
        tapRow(settings, R.id.view_blacks);
        BlacklistActivity blacklist = next(BlacklistActivity.class);
        View list = blacklist.findViewById(R.id.recycler_view);
        // The list loads from the server asynchronously. 移除 on the row removes the entry on the
        // server and then from the list.
        idleUntil(() -> shows(list, "漫画家B"));
        tapText(list, "移除");

        idleUntil(store.blacks::isEmpty);
        idleUntil(() -> !shows(list, "漫画家B"));
    }

    @Test
    public void feedbackIsStoredOnceItHasContent() {
        SettingActivity settings = openSettings(signInFromMeTab("13800000001"));
        tapRow(settings, R.id.view_faceback);
        FeedbackActivity feedback = next(FeedbackActivity.class);

        // Sending with empty content only shows a toast; the later count of exactly one stored
        // feedback shows this attempt stored nothing.
        feedback.findViewById(R.id.tv_right).performClick();
        idleUntil(() -> "请描述您的问题".equals(ShadowToast.getTextOfLatestToast()));

        type(feedback, R.id.edt_content, "目录加载很慢");
        type(feedback, R.id.edt_phone, "13800000001");
        feedback.findViewById(R.id.tv_right).performClick();
        // The screen finishes once the feedback is stored, so finishing is the sign that the
        // request went through.
        idleUntil(feedback::isFinishing);

        assertEquals(1, store.feedbacks.size());
        assertEquals("目录加载很慢", store.feedbacks.get(0).content);
        // The user id comes from the signed-in session; it is never typed on the screen.
        assertEquals("101", store.feedbacks.get(0).userid);
    }

    @Test
    public void thePermissionsScreenShowsEachStateAndAsksForTheMissingOnes() {
        // Only the camera is granted, so every other row must show the not-granted label.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SettingActivity settings = openSettings(openMeTab());
        tapRow(settings, R.id.view_system);
        PermissionActivity permissions = next(PermissionActivity.class);

        assertEquals("已开启", state(permissions, R.id.ipv_camera));
        assertEquals("去开启", state(permissions, R.id.ipv_phone_state));
        assertEquals("去开启", state(permissions, R.id.ipv_storage));
        assertEquals("去开启", state(permissions, R.id.ipv_location));

        // a granted row leads to the system's page for the app
        tapRow(permissions, R.id.ipv_camera);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(permissions).getNextStartedActivity().getAction());

        // a missing one is asked for; the answer shows at once
        tapRow(permissions, R.id.ipv_location);
        // The location row asks for two permissions in one request. Nothing answers the request in
        // the test, so the grant is made on the shadow and the result is delivered by hand.
        String[] asked = shadowOf(permissions).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, asked.length);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Request code 0 is passed, and the row updates from this callback without the screen
        // being reopened.
        permissions.onRequestPermissionsResult(0, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("已开启", state(permissions, R.id.ipv_location));
    }

    /**
     * Reads the status label of one permission row.
     */
    private static String state(Activity screen, int id) {
        return ((TextView) screen.findViewById(id).findViewById(R.id.tv_state)).getText().toString();
    }
}
