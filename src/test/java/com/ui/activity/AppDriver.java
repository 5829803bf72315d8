package com.ui.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ui.activity.account.LoginActivity;

import nordaria.bv.CookieStore;
import nordaria.data.DataStore;

import alrenia.fanmugua.www.R;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import standin.ApiStandIn;
import standin.Store;

/**
 * Drives the app as its user does: the stand-in freshly seeded, screens followed as they are
 * started, the main looper idled until a request's answer has arrived.
 */
public final class AppDriver {

    /** The seeded stand-in; the process-wide session (cookie, cached profile) is cleared. */
    public static Store reset() {
        ApiStandIn.start();
        CookieStore.getInstance().clearCookies();
        DataStore.getInstance().setPersonalDto(null);
        return ApiStandIn.reset();
    }

    public static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen of that type that from started, created and shown; null if it started none. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return Robolectric.buildActivity(type, intent).setup().get();
            }
        }
        return null;
    }

    /** The main screen with the me tab shown, as a user taps it. */
    public static MainActivity openMeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.view_tab4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The view showing that text under root (a menu entry, a list row's name or button). */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void tapText(View root, String text) {
        findText(root, text).performClick();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The me tab's settings entry. */
    public static SettingActivity openSettings(MainActivity main) {
        tapText(main.findViewById(R.id.recyclerMenu), "设置");
        return next(main, SettingActivity.class);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** A guest taps the me tab's avatar and signs in with the number and the code it is sent. */
    public static MainActivity signIn(final Store store, final String mobile) {
        MainActivity main = openMeTab();
        main.findViewById(R.id.iv_head).performClick();
        final LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.edt_phone, mobile);
        login.findViewById(R.id.tv_send_code).performClick();
        idleUntil(() -> store.smsCode(mobile) != null);
        type(login, R.id.edt_code, store.smsCode(mobile));
        login.findViewById(R.id.tv_login).performClick();
        idleUntil(login::isFinishing);
        return main;
    }

    private AppDriver() {
    }
}
