package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.ui.activity.MainActivity;
import com.ui.activity.account.LoginActivity;
import com.ui.fragment.MeFragment;

import alrenia.fanmugua.www.R;

import nordaria.bv.CookieStore;
import nordaria.data.DataStore;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiStandIn;
import standin.Store;

/**
 * The app as its screens reach each other, with the API stand-in running: the main screen's me
 * tab, sign-in through the login screen, and the screens started from there.
 */
public abstract class AppScreensTest {

    protected Store store;

    @Before
    public void freshStandIn() {
        ApiStandIn.start();
        store = ApiStandIn.reset();
        signOut();
    }

    /** The session lives in singletons, which outlast a test. */
    public void signOut() {
        CookieStore.getInstance().clearCookies();
        DataStore.getInstance().setPersonalDto(null);
    }

    /** The app goes away: no screen of this test is left listening to the next one's events. */
    @After
    public void closeScreens() {
        for (int i = SCREENS.size() - 1; i >= 0; i--) {
            SCREENS.get(i).pause().stop().destroy();
        }
        SCREENS.clear();
        signOut();
    }

    /** Runs the main looper until done holds (network and EventBus results arrive there). */
    protected static void idleUntil(String what, BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The me tab's views (the other tabs' rows hold views of the same ids). */
    protected static View me(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MeFragment) {
                return tab.getView();
            }
        }
        throw new AssertionError("no me tab");
    }

    /** The main screen on its me tab. */
    protected static MainActivity openMeTab() {
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.view_tab4).performClick();
        idleUntil("the me tab", () -> main.findViewById(R.id.recyclerMenu) != null);
        return main;
    }

    /** The next screen the app started, or null. */
    protected static Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The next screen of the app that was started, waiting for it (requests to the system are
     * passed over).
     */
    protected static Intent nextStarted(Class<? extends Activity> screen) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        idleUntil(screen.getSimpleName() + " to start", () -> {
            while (app.peekNextStartedActivity() != null && app.peekNextStartedActivity().getComponent() == null) {
                app.getNextStartedActivity();
            }
            return app.peekNextStartedActivity() != null;
        });
        Intent intent = app.getNextStartedActivity();
        assertEquals("started " + intent.getComponent(), screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the screen an intent names, as the app started it. */
    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        SCREENS.add(controller);
        return controller.get();
    }

    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();

    /** Signs in on the login screen with the SMS code the stand-in sent. */
    protected void signIn(Intent loginIntent, String mobile) {
        LoginActivity login = launch(LoginActivity.class, loginIntent);
        ((TextView) login.findViewById(R.id.edt_phone)).setText(mobile);
        login.findViewById(R.id.tv_send_code).performClick();
        idleUntil("the SMS code", () -> store.smsCode(mobile) != null);
        ((TextView) login.findViewById(R.id.edt_code)).setText(store.smsCode(mobile));
        login.findViewById(R.id.tv_login).performClick();
        idleUntil("the sign-in", login::isFinishing);
    }

    protected void signIn(String mobile) {
        signIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), mobile);
    }

    /** The main screen on its me tab, showing the user signed in there. */
    protected MainActivity signedInMeTab(String mobile, String name) {
        MainActivity main = openMeTab();
        signIn(mobile);
        idleUntil("the user on the me tab", () -> text(me(main), R.id.tv_name).equals(name));
        return main;
    }

    /** The row of the bottom choice list (ChoiceListDialog, OperationDialog) with this text. */
    protected static View choice(String label) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lsv_op);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (label.equals(text(row, R.id.tv_common_item))) {
                return row.findViewById(R.id.tv_common_item);
            }
        }
        throw new AssertionError("no choice " + label);
    }

    /** The title of the menu entry with this title: the part that takes taps. */
    protected static View menuEntry(MainActivity main, String title) {
        return menuRow(main, title).findViewById(R.id.tv_title);
    }

    protected static View menuRow(MainActivity main, String title) {
        RecyclerView menu = me(main).findViewById(R.id.recyclerMenu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (title.equals(text(row, R.id.tv_title))) {
                return row;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

}
