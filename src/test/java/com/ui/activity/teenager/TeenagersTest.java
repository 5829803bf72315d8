/*
 * Covers teenager mode's password flows against one reader's user record in the store: turning the
 * mode on, refusing a mismatched confirmation, the daily time lock and the guardian's unlock,
 * turning it off and changing the password. reader() looks the record up again on each call, so
 * the asserts see what the app's requests wrote. inTeenagerMode sets the mode, the password and
 * today's used seconds before signing in and launching the main screen. Each password screen is
 * filled through type, and each outcome is awaited as a toast.
 */
package com.ui.activity.teenager;

import static alrenia.fanmugua.www.ScreenDriver.idleUntil;
import static alrenia.fanmugua.www.ScreenDriver.next;
import static alrenia.fanmugua.www.ScreenDriver.nextIntent;
import static alrenia.fanmugua.www.ScreenDriver.settle;
import static alrenia.fanmugua.www.ScreenDriver.signIn;
import static alrenia.fanmugua.www.ScreenDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.tuo.customview.VerificationCodeView;
import com.ui.activity.MainActivity;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.enums.TeenagersPasswordEnum;
import alrenia.fanmugua.www.util.PrefsHelper;
import alrenia.fanmugua.www.util.TimeRangeUtil;

import nordaria.teenagers.TeenagersDialog;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;
import standin.Models.User;
import standin.Store;

/** Teenager mode: turning it on with a password, the youth screen and its daily lock, turning it off. */
@RunWith(RobolectricTestRunner.class)
public class TeenagersTest {
    private static final String READER = "13800000003";
    private Store store;

    @Before
    public void startStandIn() {
        // Fetched before each test, so reader() reads the same store the screens write to.
        store = ApiStandIn.store();
    }

    private User reader() {
        // get throws if no user has this mobile.
        return store.users.stream().filter(u -> READER.equals(u.mobile)).findFirst().get();
    }

    /** Clears the boxes, as a user deletes a refused code, and types the code. */
    private static void type(Activity passwordScreen, String code) {
        ((VerificationCodeView) passwordScreen.findViewById(R.id.verificationCodeInputv)).getEditText().setText("");
        ((VerificationCodeView) passwordScreen.findViewById(R.id.verificationCodeInputv)).getEditText().setText(code);
    }

    private static void toast(String text) {
        // Polls until the latest toast carries this text; an earlier toast with other text keeps
        // the wait going.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A reader already in teenager mode with password 1234, who has used secondsUsed today. */
    private ActivityController<MainActivity> inTeenagerMode(int secondsUsed) {
        reader().user_mode = 1;
        reader().teenPwd = "1234";
        // The used seconds are keyed by today's date in ISO text, which is the day the lock counts
        // against.
        reader().teenSeconds.put(LocalDate.now().toString(), secondsUsed);
        signIn(READER);
        // setup takes the main screen through create, start and resume, which is where it hands
        // over to the youth screen.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void turningItOnWithTwoMatchingEntriesLandsOnTheYouthList() {
        signIn(READER);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The teenager-mode prompt is a dialog at launch; its tv_tip opens the mode screen.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TeenagersDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip).performClick();
        TeenagersActivity mode = next(TeenagersActivity.class);
        assertTrue(texts(mode.getWindow().getDecorView()).contains("未开启"));
        mode.findViewById(R.id.tv_open).performClick();

        // Typing the first code starts a second password screen, which asks for confirmation.
        type(next(TeenagersPasswordActivity.class), "1234");
        TeenagersPasswordActivity confirm = next(TeenagersPasswordActivity.class);
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确认密码"));
        type(confirm, "1234");
        YouthMainActivity youth = next(YouthMainActivity.class);
        RecyclerView list = youth.findViewById(R.id.recycler_view);
        idleUntil(() -> texts(list).contains("樱花恋曲"));
        assertEquals(1, reader().user_mode);
        assertEquals("1234", reader().teenPwd);
    }

    @Test
    public void aConfirmationThatDiffersIsRefused() {
        signIn(READER);
        TeenagersActivity.start(Robolectric.buildActivity(MainActivity.class).setup().get());
        next(TeenagersActivity.class).findViewById(R.id.tv_open).performClick();
        type(next(TeenagersPasswordActivity.class), "1234");
        TeenagersPasswordActivity confirm = next(TeenagersPasswordActivity.class);
        type(confirm, "5678");
        toast("两次密码不一致");
        // Lets delayed work run for 300 ms, so a screen that was going to finish would have done
        // so.
        settle(300);
        assertFalse(confirm.isFinishing());
        assertEquals(0, reader().user_mode);
        assertNull(reader().teenPwd);
    }

    @Test
    public void theYouthScreenLocksWhenTheDaysTimeIsUsedUpAndTheGuardianUnlocksIt() {
        // 40 * 60 - 20 = 2380 seconds, 20 short of the 2400 in 40 minutes; one 30 s round takes
        // the day to 2410 and over the limit.
        ActivityController<MainActivity> main = inTeenagerMode(40 * 60 - 20);
        // Main hands over to the youth screen for a user in teenager mode
        next(YouthMainActivity.class);
        assertTrue(main.get().isFinishing());

        // one 30 s round of use reported, and the day's 40 minutes are gone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Intent lock = nextIntent(TeenagersPasswordActivity.class);
        // The expected reason depends on the time of day the test runs.
        assertEquals(TimeRangeUtil.isDaytime() ? TeenagersPasswordEnum.PREVENTION_ADDICTION : TeenagersPasswordEnum.NIGHT_MODE,
                lock.getSerializableExtra("teenagersPasswordEnum"));
        assertTrue(PrefsHelper.isTodayPreventionAddiction(RuntimeEnvironment.getApplication()));

        // The lock screen is built from the captured intent, so it gets the reason extra the app
        // sent.
        TeenagersPasswordActivity lockPage = Robolectric.buildActivity(TeenagersPasswordActivity.class, lock).setup().get();
        // a wrong code leaves the lock page up and the lock in force
        type(lockPage, "0000");
        toast("密码错误");
        settle(300);
        assertFalse(lockPage.isFinishing());
        // A wrong code must write no unlock to the reader's record.
        assertNull(reader().teenUnlocked);
        assertTrue(PrefsHelper.isTodayPreventionAddiction(RuntimeEnvironment.getApplication()));

        type(lockPage, "1234");
        toast("密码正确，已确认");
        assertTrue(lockPage.isFinishing());
        assertFalse(PrefsHelper.isTodayPreventionAddiction(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void turningItOffTakesTheRightPassword() {
        ActivityController<MainActivity> main = inTeenagerMode(0);
        YouthMainActivity youth = next(YouthMainActivity.class);
        main.destroy();

        youth.findViewById(R.id.tv_quit).performClick();
        TeenagersPasswordActivity close = next(TeenagersPasswordActivity.class);
        type(close, "9999");
        toast("密码错误");
        settle(300);
        assertFalse(close.isFinishing());
        assertEquals(1, reader().user_mode);

        type(close, "1234");
        toast("青少年模式已关闭");
        assertEquals(0, reader().user_mode);
        // Turning the mode off starts the main screen again.
        nextIntent(MainActivity.class);
    }

    @Test
    public void changingThePasswordFirstChecksTheOldOne() {
        MainActivity main = inTeenagerMode(0).get();
        TeenagersActivity.start(main);
        next(TeenagersActivity.class).findViewById(R.id.tv_update).performClick();
        // The old password is asked first, and 1111 is refused.
        type(next(TeenagersPasswordActivity.class), "1111");
        toast("旧密码错误，请重试");

        TeenagersActivity.start(main);
        next(TeenagersActivity.class).findViewById(R.id.tv_update).performClick();
        type(next(TeenagersPasswordActivity.class), "1234");
        // After the right old password, a second screen takes the new one, which the record must
        // then hold.
        type(next(TeenagersPasswordActivity.class), "4321");
        toast("新密码已设置成功");
        assertEquals("4321", reader().teenPwd);
    }
}
