/*
 * Robolectric tests that open the main screen's tab showing the user's account, click its views
 * and menu entries, and check the text shown, the screens started and the state left in store.
 * Each test builds its screen with helpers inherited from AppScreensTest. ScreenDriver's
 * nextStarted then yields the Intent for the expected Activity class, open turns such an Intent
 * into a running Activity, and idleUntil waits for asynchronous loads before anything is asserted.
 * The private helpers helpPage and pageText open the help page and read back the HTML it was
 * given; the two web-page tests share them.
 */
package com.ui.fragment;

import static alrenia.fanmugua.www.ScreenDriver.idleUntil;
import static alrenia.fanmugua.www.ScreenDriver.nextStarted;
import static alrenia.fanmugua.www.ScreenDriver.open;
import static alrenia.fanmugua.www.ScreenDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ui.AppScreensTest;
import com.ui.activity.MainActivity;
import com.ui.activity.SettingActivity;
import com.ui.activity.UIWebViewActivity;
import com.ui.activity.account.LoginActivity;
import com.ui.activity.account.MyGradeActivity;
import com.ui.activity.author.AuthorApplyActivity;
import com.ui.activity.common.AppDownloadActivity;
import com.ui.activity.common.MessageActivity;
import com.ui.activity.common.MessageCenterActivity;
import com.ui.activity.publish.PublishTitleActivity;
import com.ui.activity.shortcartoon.PublishedActivity;
import com.ui.activity.shortcartoon.UserFriendsActivity;
import com.ui.activity.task.TasksActivity;
import com.ui.activity.trade.BillsActivity;
import com.ui.activity.trade.ChargeActivity;
import com.ui.activity.trade.WalletActivity;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.author.ArticleDto;
import alrenia.fanmugua.www.util.JSHook;

import nordaria.data.DataStore;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

/**
 * The me tab: the user, counts and badges from Users_Head get_new, and the screens its
 * entries open.
 */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest extends AppScreensTest {

    @Test
    public void showsAGuestThenTheSignedInUser() {
        MainActivity main = openMeTab();
        assertEquals("未开通", text(me(main), R.id.tv_vip));
        assertEquals(View.GONE, me(main).findViewById(R.id.ll_level).getVisibility());

        // While signed out, tapping the head leads to LoginActivity. Signing in there with this
        // number is what makes the tab fill in that account.
        me(main).findViewById(R.id.iv_head).performClick();
        signIn(nextStarted(LoginActivity.class), "13800000001");

        // The tab refreshes asynchronously after login, so the name is awaited first; the other
        // fields are read only once it has arrived.
        idleUntil("the user on the me tab", () -> text(me(main), R.id.tv_name).equals("瓜主小A"));
        assertEquals("画短漫的小A", text(me(main), R.id.tv_intro));
        assertEquals("100瓜币", text(me(main), R.id.tv_balance));
        assertEquals("2", text(me(main), R.id.tv_fans));
        assertEquals("2", text(me(main), R.id.tv_published));
        assertEquals("Lv.2", text(me(main), R.id.tv_level));
        // The grade screen shows the same 150/300 pair and derives the remaining 300 - 150 = 150
        // from it.
        assertEquals("150/300", text(me(main), R.id.tv_level_process));
        // an author may publish
        assertEquals(View.VISIBLE, me(main).findViewById(R.id.tv_publish).getVisibility());
        assertEquals(View.GONE, me(main).findViewById(R.id.tv_apply).getVisibility());
        // the three notices everyone gets are unread, no message is
        assertEquals(" 3 ", text(menuRow(main, "系统消息"), R.id.tv_red_number));
        assertEquals(View.GONE, menuRow(main, "消息中心").findViewById(R.id.tv_red_number).getVisibility());
    }

    @Test
    public void entriesOpenTheirScreens() {
        MainActivity main = signedInMeTab("13800000001", "瓜主小A");
        // Each row pairs a menu entry's text with the Activity it must start. Every click is
        // matched against the next started screen before the following click.
        Object[][] menu = {{"签到", TasksActivity.class}, {"钱包", WalletActivity.class}, {"充值", ChargeActivity.class},
                {"账单", BillsActivity.class}, {"系统消息", MessageActivity.class}, {"消息中心", MessageCenterActivity.class},
                {"APP下载", AppDownloadActivity.class}, {"设置", SettingActivity.class}};
        for (Object[] entry : menu) {
            menuEntry(main, (String) entry[0]).performClick();
            nextStarted((Class) entry[1]);
        }
        // Each inner array holds a view id and, optionally, the position extra the started screen
        // must receive: fans gives 1 and focus gives 0, and both open UserFriendsActivity.
        int[][] views = {{R.id.ll_level}, {R.id.view_fans, 1}, {R.id.view_focus, 0}, {R.id.view_blance}, {R.id.tv_setting},
                {R.id.view_published}};
        // screens[i] is the Activity expected for views[i], so the two arrays must keep the same
        // length and order.
        Class[] screens = {MyGradeActivity.class, UserFriendsActivity.class, UserFriendsActivity.class, WalletActivity.class,
                SettingActivity.class, PublishedActivity.class};
        for (int i = 0; i < views.length; i++) {
            me(main).findViewById(views[i][0]).performClick();
            Intent started = nextStarted(screens[i]);
            // The default of -1 makes a missing extra fail against the expected 0 or 1.
            if (views[i].length > 1) {
                assertEquals(views[i][1], started.getIntExtra("position", -1));
            }
        }
        me(main).findViewById(R.id.view_vip).performClick();
        // The VIP view opens the generic web screen and passes the page address in the weburl
        // extra.
        assertEquals("http://api.novelapp.example/appvip.html", nextStarted(UIWebViewActivity.class).getStringExtra("weburl"));
    }

    @Test
    public void webEntriesLoadTheirPages() {
        MainActivity main = signedInMeTab("13800000001", "瓜主小A");

        // help: the get_item text in the asset page
        UIWebViewActivity help = helpPage(main);
        // The shadow exposes what the WebView was given, which the real WebView does not report
        // under Robolectric.
        ShadowWebView helpView = shadowOf((WebView) help.findViewById(R.id.webview));
        String page = pageText(help);
        assertTrue(page, page.contains("<title>帮助中心</title>") && page.contains("付费章节使用瓜币购买"));
        // Scripts in the page reach the app through a JSHook registered under the name android.
        assertTrue(helpView.getJavascriptInterface("android") instanceof JSHook);

        // invite: the page with the session's token
        menuEntry(main, "邀请好友").performClick();
        UIWebViewActivity invite = open(UIWebViewActivity.class, nextStarted(UIWebViewActivity.class));
        String url = shadowOf((WebView) invite.findViewById(R.id.webview)).getLastLoadedUrl();
        // Removing the fixed prefix leaves the token the invite URL carries. The store maps that
        // token back to user 101, the account signed in above.
        String token = url.replaceFirst("^https://api\\.novelreader\\.example/invite\\.html\\?token=", "");
        assertEquals("101", store.sessions.get(token));

        // a link of the page opens in the page
        WebView inviteView = invite.findViewById(R.id.webview);
        // Calling the WebViewClient directly stands for a tapped link. The next assertion shows
        // the address was loaded into the same WebView, not handed to another screen.
        shadowOf(inviteView).getWebViewClient().shouldOverrideUrlLoading(inviteView, "https://api.novelreader.example/invite.html?page=2");
        assertEquals("https://api.novelreader.example/invite.html?page=2", shadowOf(inviteView).getLastLoadedUrl());
    }

    @Test
    public void theMenuPagesTextIsTakenFromTheCacheForAnHour() {
        MainActivity main = signedInMeTab("13800000001", "瓜主小A");
        assertTrue(pageText(helpPage(main)).contains("付费章节使用瓜币购买"));
        // The help text in the store is changed after the first load. The second load still shows
        // the old text, so it did not come from a new fetch.
        store.config.getAsJsonObject("items").addProperty("help", "<p>新的帮助</p>");

        String again = pageText(helpPage(main));
        assertTrue(again, again.contains("付费章节使用瓜币购买"));
    }

    private UIWebViewActivity helpPage(MainActivity main) {
        menuEntry(main, "帮助中心").performClick();
        // Each call clicks the entry again and opens a new UIWebViewActivity from the started
        // Intent.
        return open(UIWebViewActivity.class, nextStarted(UIWebViewActivity.class));
    }

    private static String pageText(UIWebViewActivity page) {
        ShadowWebView view = shadowOf((WebView) page.findViewById(R.id.webview));
        // The page was handed over as Base64 load data, so it is decoded and read as UTF-8 to get
        // the HTML text back.
        return new String(Base64.decode(view.getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    @Test
    public void gradeScreenShowsTheLevel() {
        MainActivity main = signedInMeTab("13800000001", "瓜主小A");
        me(main).findViewById(R.id.ll_level).performClick();
        MyGradeActivity grade = open(MyGradeActivity.class, nextStarted(MyGradeActivity.class));
        assertEquals("Lv.2", text(grade, R.id.tv_level));
        assertEquals("瓜农", text(grade, R.id.tv_level_name));
        assertEquals("150/300", text(grade, R.id.tv_level_process));
        // 300 - 150 gives the 150 experience still needed for the next level.
        assertEquals("距下一级还需150经验", text(grade, R.id.tv_upgrade));
        grade.findViewById(R.id.tv_grade_rule).performClick();
        assertEquals("http://api.novelapp.example/grade.html", nextStarted(UIWebViewActivity.class).getStringExtra("weburl"));
    }

    @Test
    public void authorApplicationIsSentAndShownAsUnderReview() {
        // This account shows the apply entry, unlike the author account used elsewhere, which
        // shows the publish entry instead.
        MainActivity main = signedInMeTab("13800000003", "读者C");
        assertEquals(View.VISIBLE, me(main).findViewById(R.id.tv_apply).getVisibility());
        me(main).findViewById(R.id.tv_apply).performClick();
        AuthorApplyActivity apply = open(AuthorApplyActivity.class, nextStarted(AuthorApplyActivity.class));

        // nothing written: the hint, and nothing sent
        apply.findViewById(R.id.tv_submit).performClick();
        // An empty application only raises a toast; the screen stays open and nothing reaches the
        // store.
        idleUntil("the hint", () -> "请介绍一下你自己和你的作品".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(apply.isFinishing());

        ((TextView) apply.findViewById(R.id.edt_content)).setText("画了三年的四格漫画");
        apply.findViewById(R.id.tv_submit).performClick();
        // The screen finishes only after the send completes, so this wait comes before the store
        // is read.
        idleUntil("the application", apply::isFinishing);
        assertEquals(0, store.user("103").applystate);
        assertEquals("画了三年的四格漫画", store.user("103").applyText);
        // The tab learns of the application asynchronously, so the under-review label is awaited
        // rather than checked at once.
        idleUntil("the me tab to show it", () -> me(main).findViewById(R.id.tv_applying).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, me(main).findViewById(R.id.tv_apply).getVisibility());
    }

    @Test
    public void publishingWithADraftOffersToContinueIt() {
        MainActivity main = signedInMeTab("13800000001", "瓜主小A");
        ArticleDto draft = new ArticleDto();
        draft.titleText = "未完的短漫";
        // A draft held in the DataStore singleton makes the publish button offer a choice instead
        // of starting a new work directly.
        DataStore.getInstance().setArticle(draft);
        me(main).findViewById(R.id.tv_publish).performClick();
        choice("编辑草稿").performClick();
        Intent started = nextStarted(PublishTitleActivity.class);
        // The draft travels as the Serializable extra cacheArticle; its title shows that it is the
        // draft stored above.
        assertEquals("未完的短漫", ((ArticleDto) started.getSerializableExtra("cacheArticle")).titleText);
        // Picking an option also dismisses the choice dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
