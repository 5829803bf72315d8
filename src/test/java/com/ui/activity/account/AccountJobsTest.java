/*
 * Walks the account flows that start from the me tab and the settings screen. Each is checked
 * against the server-side store (SMS codes, users, comments) and the local session in PrefsHelper
 * and CookieStore. next brings up the next started activity, so each test must follow the screens
 * in the order the app starts them. Both tapInDialog helpers act on the latest dialog, so a tap
 * that opens another dialog moves the next tap to the new one.
 */
package com.ui.activity.account;

import static alrenia.fanmugua.www.ScreenDriver.idleUntil;
import static alrenia.fanmugua.www.ScreenDriver.next;
import static alrenia.fanmugua.www.ScreenDriver.settle;
import static alrenia.fanmugua.www.ScreenDriver.tapText;
import static alrenia.fanmugua.www.ScreenDriver.text;
import static alrenia.fanmugua.www.ScreenDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.ui.AppScreensTest;
import com.ui.activity.MainActivity;
import com.ui.activity.SettingActivity;
import com.ui.activity.shortcartoon.ShortNovelDetailActivity;

import nordaria.bv.CookieStore;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 22: signing in, binding a number, logging out, deleting the account, and the
 * login screen a guest meets at a gated action.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppScreensTest {

    private static void tapInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }

    /**
     * Finds a button by its label in the latest dialog's window, for buttons the test picks by
     * text rather than by id.
     */
    private static void tapInDialog(String label) {
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
    }

    @Test
    public void anEmptyNumberAndAWrongCodeAreRefused() {
        MainActivity main = openMeTab();
        me(main).findViewById(R.id.iv_head).performClick();
        LoginActivity login = next(LoginActivity.class);

        // With no number entered, the send is refused locally: the toast appears and the server
        // receives no code request.
        login.findViewById(R.id.tv_send_code).performClick();
        idleUntil(() -> "请输入手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(store.smsCodes.isEmpty());

        type(login, R.id.edt_phone, "13800000001");
        login.findViewById(R.id.tv_send_code).performClick();
        // the screen's own answer, so that it can't come after the login's refusal
        idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Whatever code the server issued, the test types a different six-digit one, so the login
        // must be refused.
        String code = store.smsCode("13800000001");
        type(login, R.id.edt_code, code.equals("111111") ? "222222" : "111111");
        login.findViewById(R.id.tv_login).performClick();
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing());
        assertFalse(PrefsHelper.isLogined(login));
    }

    @Test
    public void aSignedInUserBindsANewNumber() {
        MainActivity main = signInFromMeTab("13800000003");
        me(main).findViewById(R.id.iv_head).performClick();
        PersonDataActivity data = next(PersonDataActivity.class);
        data.findViewById(R.id.view_account_bind).findViewById(R.id.view_item).performClick();
        AccountBindActivity bind = next(AccountBindActivity.class);
        // The bind screen opens already filled with the signed-in user's current number.
        assertEquals("13800000003", text(bind, R.id.edt_phone));

        type(bind, R.id.edt_phone, "13900000009");
        bind.findViewById(R.id.tv_send_code).performClick();
        idleUntil(() -> store.smsCode("13900000009") != null);
        type(bind, R.id.edt_code, store.smsCode("13900000009"));
        bind.findViewById(R.id.tv_login).performClick();
        idleUntil(bind::isFinishing);

        // The new number must land both in the server's user 103 and in the local prefs.
        assertEquals("13900000009", store.user("103").mobile);
        assertEquals("13900000009", PrefsHelper.getPhoneNum(bind));
    }

    @Test
    public void loggingOutLeavesAGuest() {
        MainActivity main = signInFromMeTab("13800000001");
        SettingActivity settings = openSettings(main);
        settings.findViewById(R.id.tv_exit).performClick();
        tapInDialog(R.id.btnOk);

        assertFalse(PrefsHelper.isLogined(settings));
        // Logout clears the session token, opens LoginActivity and ends MainActivity.
        assertNull(CookieStore.getInstance().getToken());
        assertNotNull(next(LoginActivity.class));
        assertTrue(main.isFinishing());
        // A freshly opened me tab shows the guest label in place of a name.
        assertEquals("点击登录", text(me(openMeTab()), R.id.tv_name));
    }

    @Test
    public void deletingTheAccountRemovesItFromTheServer() {
        MainActivity main = signInFromMeTab("13800000004");
        SettingActivity settings = openSettings(main);
        View destroy = settings.findViewById(R.id.view_destory).findViewById(R.id.view_item);
        // 取消 on either confirmation backs out
        destroy.performClick();
        tapInDialog("取消");
        destroy.performClick();
        // Deletion asks twice: this passes the first confirmation, and the next tap cancels the
        // second.
        tapInDialog("确定");
        tapInDialog("取消");
        // settle lets any pending request run before the test checks that user 104 and the session
        // survived.
        settle(300);
        assertNotNull(store.user("104"));
        assertTrue(PrefsHelper.isLogined(settings));

        // Confirming both dialogs deletes the account on the server, clears the session and opens
        // MainActivity again.
        destroy.performClick();
        tapInDialog("确定");
        tapInDialog("确定");
        idleUntil(settings::isFinishing);

        assertNull(store.user("104"));
        assertFalse(PrefsHelper.isLogined(settings));
        assertNotNull(next(MainActivity.class));
    }

    @Test
    public void aGuestSigningInOrCommentingMeetsTheLoginScreen() {
        MainActivity main = openMeTab();
        // 签到 in the me menu is gated for guests.
        tapText(main.findViewById(R.id.recyclerMenu), "签到");
        assertNotNull(next(LoginActivity.class));

        // a comment goes to the server, whose 401 brings the login screen up
        NovelV2Dto shortComic = new NovelV2Dto();
        // A DTO with only novelid and code set is enough to start the detail screen.
        shortComic.novelid = "2001";
        shortComic.code = 2;
        ShortNovelDetailActivity.start(main, shortComic);
        ShortNovelDetailActivity detail = next(ShortNovelDetailActivity.class);
        detail.findViewById(R.id.view_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((android.widget.TextView) input.findViewById(R.id.edt_content)).setText("好看");
        // The comment is sent with no session. The login screen that follows comes from the
        // server's refusal, and the store must hold no comment with this text.
        input.findViewById(R.id.tv_send).performClick();
        next(LoginActivity.class);
        assertEquals(0, store.comments.stream().filter(c -> "好看".equals(c.detail)).count());
    }
}
