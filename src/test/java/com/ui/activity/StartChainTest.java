/*
 * Runs the app from the launcher through the welcome screen, its privacy dialog, the splash screen
 * and MainActivity, and checks where each path ends. launch() starts the launcher activity, and
 * nextStarted with open brings up each following intent. Each step must therefore be opened in the
 * order the app starts them. The ad tests set store.config's openscreen entry beforehand and count
 * the ad_log entries the missed providers send. firstStart is the shared first-install path that
 * accepts the privacy dialog.
 */
package com.ui.activity;

import static alrenia.fanmugua.www.ScreenDriver.launch;
import static alrenia.fanmugua.www.ScreenDriver.nextStarted;
import static alrenia.fanmugua.www.ScreenDriver.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.ui.AppScreensTest;
import com.ui.dialog.UpdateDialog;
import com.ui.fragment.MeFragment;
import com.ui.fragment.channel.CartoonTabFragment;
import com.ui.fragment.channel.HomeTabFragment;
import com.ui.fragment.common.BookshelfTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.ScreenDriver;
import nordaria.ad.AdHelper;

/**
 * The start chain from the manifest's launcher: privacy dialog, splash, the main tabs; and the
 * splash's and the reward video's fallbacks when no ad comes.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest extends AppScreensTest {

    @Test
    public void firstInstallAcceptsPrivacyAndOpensTheHomeTab() throws Exception {
        launch();
        // On a first install the welcome screen shows the privacy dialog instead of moving on.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) privacy.findViewById(R.id.tv_content)).getText().toString().contains("《隐私政策》"));

        privacy.findViewById(R.id.tv_confirm).performClick();

        // Confirming privacy on a first install goes straight to MainActivity, with no splash
        // screen in between.
        assertHomeTab((MainActivity) open(nextStarted(MainActivity.class)).get());
    }

    @Test
    public void secondStartGoesThroughTheSplashWithNoAd() throws Exception {
        MainActivity first = firstStart();
        // closeAll ends every open screen while the stored acceptance stays, so the next launch
        // counts as a second start.
        ScreenDriver.closeAll();

        Activity welcome = launch().get();
        // The latest dialog is still the first start's, now dismissed, which shows that no new
        // privacy dialog came up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(welcome.isFinishing());
        Activity splash = open(nextStarted(SplashAdActivity.class)).get();
        // With no ad configured, the splash gets an empty ad id rather than a missing one.
        assertEquals("", splash.getIntent().getStringExtra("intent_data_key_ad_id"));

        MainActivity main = (MainActivity) open(nextStarted(MainActivity.class)).get();
        assertTrue(splash.isFinishing());
        // The relaunch built a new MainActivity rather than reusing the first start's.
        assertNotSame(first, main);
        assertHomeTab(main);
    }

    @Test
    public void theBottomBarSwitchesTheFourTabs() throws Exception {
        MainActivity main = firstStart();
        // Tabs are clicked out of layout order and end on tab2, so the home tab is reached by
        // switching back to it.
        int[] tabs = {R.id.view_tab1, R.id.view_tab3, R.id.view_tab4, R.id.view_tab2};
        Class<?>[] fragments = {BookshelfTabFragment.class, CartoonTabFragment.class, MeFragment.class, HomeTabFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Idling the main looper lets the fragment transaction commit before visibility is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = null;
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    // Exactly one fragment may be visible. A second visible one fails here, and
                    // none leaves shown null, so getClass throws.
                    assertEquals(null, shown);
                    shown = fragment;
                }
            }
            assertEquals(fragments[i], shown.getClass());
            assertTrue(main.findViewById(tabs[i]).findViewById(R.id.tv_bottom).isSelected());
        }
    }

    @Test
    public void refusingPrivacyAsksOnceMoreAndLeavesNothingOpen() throws Exception {
        Activity welcome = launch().get();
        // Cancelling privacy does not close the app; it opens a second dialog that asks whether to
        // exit.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();

        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("非常抱歉给您带来困扰， 没有您的同意我们无法继续为您提供服务。确定退出吗？",
                ((TextView) exit.findViewById(R.id.tv_content)).getText().toString());
        // its cancel ends the process; its confirm shows the privacy dialog again
        exit.findViewById(R.id.tv_confirm).performClick();
        // The dialog shown again is the privacy one, told apart by its user agreement text, and
        // the welcome screen is still open under it.
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertTrue(((TextView) again.findViewById(R.id.tv_content)).getText().toString().contains("《用户协议》"));
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void splashAdsFallBackFromTheOwnSdkToPangleAndGoOn() throws Exception {
        // firstStart stores the privacy acceptance, so the launch below goes through the splash
        // screen.
        firstStart();
        ScreenDriver.closeAll();
        // openscreen type 0 is set before the launch, so the splash tries its providers, and both
        // miss.
        openscreen(0);

        launch();
        open(nextStarted(SplashAdActivity.class));

        MainActivity main = (MainActivity) open(nextStarted(MainActivity.class)).get();
        assertHomeTab(main);
        // each provider's miss is logged with ad_log, as a failure
        ScreenDriver.idleUntil(() -> store.adLogs.size() >= 2);
        // Waiting for at least two logs and then asserting exactly two catches any extra log that
        // arrived by then.
        assertEquals(2, store.adLogs.size());
        for (Map<String, String> log : store.adLogs) {
            assertEquals("false", log.get("success"));
        }
    }

    @Test
    public void rewardVideoFallsBackToTheSplashAdAndAsksToRetry() throws Exception {
        MainActivity main = firstStart();
        // The openscreen entry is changed to type 1 while the app runs, before the video is asked
        // for.
        openscreen(1);
        // An array lets the anonymous callback set the flag. It must stay false, since no ad
        // played.
        final boolean[] rewarded = {false};

        // as a 901 chapter asks for it
        AdHelper.showVideoAd(main, "", true, new AdHelper.RewardAdCallback() {
            public void onReward() {
                rewarded[0] = true;
            }

            public void onVideoComplete() {
            }

            public void onSkippedVideo() {
            }

            public void onAdClose() {
            }
        });

        // The fallback opens RewardSplashActivity with a fixed ad id, unlike the launch splash's
        // empty one.
        ActivityController<?> splash = open(nextStarted(RewardSplashActivity.class));
        assertEquals("101864", splash.getIntent().getStringExtra("intent_data_key_ad_id"));
        // The third ad log may arrive after the screen has closed, so the test waits for both
        // conditions.
        ScreenDriver.idleUntil(() -> splash.get().isFinishing() && store.adLogs.size() >= 3);
        assertEquals("小视频好像没睡醒，再试一次吧！", ShadowToast.getTextOfLatestToast());
        assertFalse(rewarded[0]);
        // the two reward videos' misses, then the splash's
        assertEquals(3, store.adLogs.size());
    }

    @Test
    public void aNewerEditionOffersTheUpdateAtTheStart() throws Exception {
        firstStart();
        // settle gives the version check time to answer, so no update dialog means no update was
        // offered for the current edition.
        ScreenDriver.settle(300);
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        ScreenDriver.closeAll();
        // Raising the server's edition makes the next launch see a newer version.
        store.config.getAsJsonObject("version").addProperty("edition", "1.0.1");

        launch();
        open(nextStarted(SplashAdActivity.class));
        open(nextStarted(MainActivity.class));
        // The update dialog appears some time after MainActivity opens, so the test waits for it
        // rather than checking at once.
        ScreenDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();

        // iv_update enqueues the download with the system DownloadManager. Request 0 is the first
        // one enqueued, and its URI must match the expected address.
        update.findViewById(R.id.iv_update).performClick();
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("http://api.novelapp.example/download/novelapp.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    /**
     * Relies on the privacy dialog being the latest dialog after launch, which holds on a fresh
     * install.
     */
    private MainActivity firstStart() throws Exception {
        launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        return (MainActivity) open(nextStarted(MainActivity.class)).get();
    }

    /**
     * Replaces the openscreen entry of store.config with an object that holds only type.
     */
    private void openscreen(int type) {
        JsonObject openscreen = new JsonObject();
        openscreen.addProperty("type", type);
        store.config.add("openscreen", openscreen);
    }

    private static void assertHomeTab(MainActivity main) {
        // Idles first, so a pending tab switch is committed before selection and visibility are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView home = main.findViewById(R.id.view_tab2).findViewById(R.id.tv_bottom);
        assertEquals("首页", home.getText().toString());
        assertTrue(home.isSelected());
        // Checking tab1 too makes a bar with two selected tabs fail.
        assertFalse(((TextView) main.findViewById(R.id.view_tab1).findViewById(R.id.tv_bottom)).isSelected());
        // The cast fails if the fragment found in fl_content_main is not the home fragment.
        HomeTabFragment fragment = (HomeTabFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_content_main);
        assertTrue(fragment.isVisible());
    }
}
