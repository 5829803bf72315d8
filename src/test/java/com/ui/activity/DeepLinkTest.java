/*
 * Drives the app's scheme links into SchameFilterActivity, then checks which screen it starts next
 * and with which extras. ScreenDriver's nextStarted takes each started intent off the queue in
 * order. Most tests go through link, which also checks that the manifest routes the link to that
 * filter. The push test reaches the filter through the welcome and main screens instead, and the
 * banner test calls AppInitializer's routing from an open main screen. State lives in DataStore
 * and PrefsHelper across a test, so steps must run in order, as with the sign-in flag set between
 * the two checkin links.
 */
package com.ui.activity;

import static alrenia.fanmugua.www.ScreenDriver.nextStarted;
import static alrenia.fanmugua.www.ScreenDriver.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.ui.AppScreensTest;
import com.ui.activity.account.LoginActivity;
import com.ui.activity.longcartoon.BookDetailActivity;
import com.ui.activity.longcartoon.ClassifyBooksActivity;
import com.ui.activity.longcartoon.NovelImagesActivity;
import com.ui.activity.longcartoon.RankTabsActivity;
import com.ui.activity.novel.NovelDetailActivity;
import com.ui.activity.shortcartoon.ShortNovelDetailActivity;
import com.ui.activity.task.TasksActivity;
import com.ui.activity.trade.ChargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.ScreenDriver;
import alrenia.fanmugua.www.dto.NovelV2DetailResponseDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.util.AppInitializer;
import alrenia.fanmugua.www.util.PrefsHelper;
import nordaria.data.DataStore;

/**
 * Links of the app's scheme as a browser or a push opens them, and the links of banners and
 * menus: each opens the screen its route names, with its parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest extends AppScreensTest {

    @Test
    public void bookLinksOpenTheDetailTheChapterAndTheShortComic() throws Exception {
        // Both links carry the same route and type, yet 1001 lands on BookDetailActivity and 1004
        // on NovelDetailActivity, so the choice of screen depends on the id and not on type alone.
        link("fanmugua:///noveldetail?type=0&novelid=1001");
        assertEquals("1001", nextStarted(BookDetailActivity.class).getStringExtra("novelId"));
        link("fanmugua:///noveldetail?type=0&novelid=1004");
        assertEquals("1004", nextStarted(NovelDetailActivity.class).getStringExtra("novelId"));

        // Adding section turns the book link into a chapter reader: the handed-over DTO carries
        // sectionnum 2, and the filter screen finishes once it has started the target.
        Activity filter = link("fanmugua:///noveldetail?type=0&novelid=1001&section=2");
        NovelV2DetailResponseDto chapter = (NovelV2DetailResponseDto) nextStarted(NovelImagesActivity.class).getSerializableExtra("detailDto");
        assertEquals(2, chapter.detail.sectionnum);
        assertTrue(filter.isFinishing());

        // Short comics store udid and token_temp from the link in DataStore's short detail rather
        // than in the intent. The extra key here is lowercase novelid, unlike the long-form
        // detail's novelId.
        link("fanmugua:///noveldetail?type=2&novelid=2001&udid=u-7&token_temp=t-9");
        assertEquals("2001", nextStarted(ShortNovelDetailActivity.class).getStringExtra("novelid"));
        NovelV2Dto shortComic = DataStore.getInstance().getShortDetail();
        assertEquals("u-7", shortComic.udid);
        assertEquals("t-9", shortComic.token_temp);
    }

    @Test
    public void pageLinksOpenTasksChargeAndTheVipPage() throws Exception {
        // Checkin is gated: a guest gets LoginActivity, and only after the sign-in flag is set
        // does the same link reach TasksActivity.
        link("fanmugua:///checkinPage");
        nextStarted(LoginActivity.class);
        PrefsHelper.setLogined(RuntimeEnvironment.getApplication(), true);
        link("fanmugua:///checkinPage");
        nextStarted(TasksActivity.class);

        // productid and isAutoPay arrive as text and are parsed into an int extra and a boolean
        // extra for ChargeActivity.
        Activity filter = link("fanmugua:///rechargeVip?productid=3&isAutoPay=true");
        Intent charge = nextStarted(ChargeActivity.class);
        assertEquals(3, charge.getIntExtra("productId", 0));
        assertTrue(charge.getBooleanExtra("autoPay", false));
        assertTrue(filter.isFinishing());

        // The VIP route opens UIWebViewActivity with a fixed address in weburl rather than a
        // native screen.
        link("fanmugua:///appvipPage");
        assertEquals("http://api.novelapp.example/appvip.html", nextStarted(UIWebViewActivity.class).getStringExtra("weburl"));

        // unionpaySuccess starts no screen; it only shows the success toast and finishes the
        // filter.
        assertTrue(link("fanmugua:///unionpaySuccess").isFinishing());
        assertEquals("恭喜您，支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChargeLinkWithAProductIdThatIsNoNumberOpensTheDefaultCharge() throws Exception {
        // A productid that does not parse as an int does not stop the link: ChargeActivity still
        // opens, with productId 9.
        Activity filter = link("fanmugua:///rechargeVip?productid=abc");
        Intent charge = nextStarted(ChargeActivity.class);
        assertEquals(9, charge.getIntExtra("productId", 0));
        assertTrue(filter.isFinishing());
    }

    @Test
    public void anUnknownLinkOpensNothing() throws Exception {
        // with the app not running the link screen stays, until the main screen opens
        Activity filter = link("fanmugua:///somewhere?novelid=1001");
        // settle(300) gives any delayed start the chance to run. An empty start queue plus a
        // filter that is still open means the unknown route was ignored.
        ScreenDriver.settle(300);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(filter.isFinishing());
    }

    @Test
    public void aPushedLinkGoesThroughTheStartToItsScreen() throws Exception {
        // as the push's notification hands it on
        WelcomeActivity.startWithNotice(RuntimeEnvironment.getApplication(), "fanmugua:///noveldetail?type=0&novelid=1002");
        open(nextStarted(WelcomeActivity.class));
        // On a fresh install the welcome screen shows the privacy dialog first, and the chain goes
        // on only once it is confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        open(nextStarted(MainActivity.class));
        Activity filter = open(nextStarted(SchameFilterActivity.class)).get();

        assertEquals("1002", nextStarted(BookDetailActivity.class).getStringExtra("novelId"));
        assertTrue(filter.isFinishing());
    }

    @Test
    public void bannerLinksOpenCategoriesRanksWebPagesAndBooksOfTheirColumn() throws Exception {
        // Banner links skip the filter: routeUrl starts the target straight from the given
        // activity. The third argument, 12 here, is not checked by these assertions.
        Activity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
        AppInitializer.routeUrl(main, "fanmugua:///classifyPage?code=0&isfree=1", 12);
        // Category and rank screens get the whole link in url, so they read their own parameters
        // from it.
        assertEquals("fanmugua:///classifyPage?code=0&isfree=1", nextStarted(ClassifyBooksActivity.class).getStringExtra("url"));
        AppInitializer.routeUrl(main, "fanmugua:///rankPage?code=0", 12);
        assertEquals("fanmugua:///rankPage?code=0", nextStarted(RankTabsActivity.class).getStringExtra("url"));
        // openUrl sends an https address to the in-app web view.
        AppInitializer.openUrl(main, "https://api.novelapp.example/share.html");
        assertEquals("https://api.novelapp.example/share.html", nextStarted(UIWebViewActivity.class).getStringExtra("weburl"));

        AppInitializer.routeUrl(main, "fanmugua:///noveldetail?type=0&novelid=1003", 12);
        assertEquals("1003", nextStarted(BookDetailActivity.class).getStringExtra("novelId"));
        // other app links go the scheme's way
        AppInitializer.openUrl(main, "fanmugua:///checkinPage");
        // Unlike routeUrl, which opened the book directly, openUrl hands app links to
        // SchameFilterActivity as the intent's data.
        assertEquals(Uri.parse("fanmugua:///checkinPage"), nextStarted(SchameFilterActivity.class).getData());
    }

    /**
     * Opens the link as a browser does: the manifest's filter resolves it.
     */
    private static Activity link(String url) throws Exception {
        // The BROWSABLE category makes the lookup behave as a browser's does, so only activities
        // whose manifest filter declares that category can match.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // A failure here means the manifest no longer routes this link to the filter, before any
        // routing code runs.
        assertEquals(SchameFilterActivity.class.getName(), target.activityInfo.name);
        // resolveActivity only finds the target. Setting the explicit class makes open start
        // exactly that activity, with the link as its data.
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        // Returns the filter activity itself, so callers can check whether it finished.
        return open(intent).get();
    }
}
