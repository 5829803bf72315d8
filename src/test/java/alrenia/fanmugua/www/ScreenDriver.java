package alrenia.fanmugua.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ui.activity.account.LoginActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import standin.ApiStandIn;
import standin.Store;

/**
 * Drives the app's screens in Robolectric as a user would, against the API stand-in: waits for
 * replies, reads what a screen shows, signs in by phone, follows the screen a click starts, and
 * closes the screens it opened (the app going away between tests).
 */
public final class ScreenDriver {

    /**
     * Static across tests; opened() empties it when a new test's application appears.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();
    /** The test application the opened screens belong to; those of an earlier test are not this test's to close. */
    private static Application openedIn;

    /** Runs the main looper, its clock going on, until done holds (network and EventBus results); fails after 15 s. */
    public static void idleUntil(String what, BooleanSupplier done) {
        // Wall-clock deadline, while the looper's own clock moves 50 ms per round.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            // the clock moves on too, so page turns and delayed endings run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Checked after each idle, so a result posted in this round already counts.
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                // The sleep gives worker threads, such as network replies, time to post back to
                // the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idleUntil(BooleanSupplier done) {
        idleUntil("the screen", done);
    }

    /** Runs the main looper for ms of wall time, for replies that change nothing to wait on. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        // Wall time passes, not only looper time, so replies from worker threads can land.
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** The texts of the visible text views under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        for (TextView text : textViews(view, null)) {
            if (text.getText().length() > 0) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    /** The shown TextViews under root whose text is the given one (any text when null). */
    private static List<TextView> textViews(View root, String text) {
        List<TextView> found = new ArrayList<>();
        // INVISIBLE and GONE both hide the whole subtree; the recursion stops at a hidden
        // ancestor.
        if (root.getVisibility() != View.VISIBLE) {
            return found;
        }
        // contentEquals compares with any CharSequence, including styled text.
        if (root instanceof TextView && (text == null || text.contentEquals(((TextView) root).getText()))) {
            found.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(textViews(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return found;
    }

    /** The shown TextViews under root whose text is the given one. */
    public static List<TextView> find(View root, String text) {
        return textViews(root, text);
    }

    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    public static boolean shows(View root, String text) {
        return !find(root, text).isEmpty();
    }

    public static void awaitText(View root, String text) {
        // The list of texts in the failure message is read once, when the wait starts.
        idleUntil("\"" + text + "\" in " + texts(root), () -> shows(root, text));
    }

    /** The shown view with this text, as a finger finds it: its nearest clickable view. */
    public static View tappable(View root, String text) {
        List<TextView> found = find(root, text);
        View view = found.isEmpty() ? null : found.get(0);
        // Climbs to the nearest clickable ancestor, where a real tap would be handled.
        while (view != null && !view.isClickable()) {
            view = (View) view.getParent();
        }
        if (view == null) {
            // Fails with the screen's visible texts, so the report shows what was there instead.
            fail("no \"" + text + "\" in " + texts(root));
        }
        return view;
    }

    public static void tapText(View root, String text) {
        tappable(root, text).performClick();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, without key events; TextWatchers still run.
     */
    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Signs in on the login screen with the SMS code the stand-in sent to mobile. */
    public static void signIn(LoginActivity login, String mobile) {
        Store store = ApiStandIn.store();
        // The phone number goes in first, because the code request sends what the field holds.
        type(login, R.id.edt_phone, mobile);
        login.findViewById(R.id.tv_send_code).performClick();
        idleUntil("the SMS code", () -> store.smsCode(mobile) != null);
        type(login, R.id.edt_code, store.smsCode(mobile));
        login.findViewById(R.id.tv_login).performClick();
        // The login screen finishing marks a successful sign-in.
        idleUntil("the sign-in", login::isFinishing);
    }

    /**
     * Signs in through the login screen as opened on its own; the main screen the sign-in opens
     * when none is there is taken off the queue (the tests open their own). Returns the stand-in.
     */
    public static Store signIn(String mobile) {
        signIn(open(LoginActivity.class, null), mobile);
        // Drops the screen the sign-in started, so the caller's first nextIntent doesn't find it.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return ApiStandIn.store();
    }

    /**
     * The next started Intent for that screen, passing over the others started before it: all of
     * them in one look, so the screen opens in the same turn of the looper as its start (a book's
     * detail event follows its start by 80 ms, and a permission request is often queued first).
     */
    public static Intent nextIntent(Class<? extends Activity> screen) {
        Intent[] next = new Intent[1];
        idleUntil(screen.getSimpleName() + " started", () -> {
            // Intents drained before the match are lost, and the queue is read until the match or
            // empty.
            while ((next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next[0].getComponent() != null && next[0].getComponent().getClassName().equals(screen.getName())) {
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    /** Creates and shows the next screen of that class started, from the Intent its caller built. */
    public static <T extends Activity> T next(Class<T> screen) {
        return open(screen, nextIntent(screen));
    }

    /**
     * The next screen of the app that was started, waiting for it (the system's permission
     * requests are passed over); it must be of that class.
     */
    public static Intent nextStarted(Class<? extends Activity> screen) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        idleUntil(screen.getSimpleName() + " to start", () -> {
            // Only implicit intents, such as permission requests, are skipped; any other screen
            // ends the wait.
            while (app.peekNextStartedActivity() != null && app.peekNextStartedActivity().getComponent() == null) {
                app.getNextStartedActivity();
            }
            return app.peekNextStartedActivity() != null;
        });
        Intent intent = app.getNextStartedActivity();
        // The message names the component that actually started, when it isn't the expected one.
        assertEquals("started " + intent.getComponent(), screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the screen an intent names, as the app started it; closeAll closes it. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return controller(screen, intent).get();
    }

    /** The same, for the screen the intent's component names, as its controller. */
    public static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        return controller(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** The app's launcher screen, as the system opens it. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static <T extends Activity> ActivityController<T> controller(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        // Recorded before setup runs, so closeAll reaches it even if setup throws.
        opened().add(controller);
        return controller.setup();
    }

    /** The screens opened in this test. */
    private static List<ActivityController<?>> opened() {
        // Robolectric makes a new Application for each test, so a change of identity marks a new
        // test.
        if (openedIn != RuntimeEnvironment.getApplication()) {
            OPENED.clear();
            openedIn = RuntimeEnvironment.getApplication();
        }
        return OPENED;
    }

    /**
     * Destroys the screens this test opened, newest first, so none (MainActivity.instance above
     * all) is left listening in the next test; the screens they started are dropped.
     */
    public static void closeAll() {
        List<ActivityController<?>> opened = opened();
        // Newest first, so each screen is destroyed before the one that opened it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            // Screens the app already finished and destroyed are skipped.
            if (!opened.get(i).get().isDestroyed()) {
                // Lifecycle order; destroy unregisters what the screen registered in create.
                opened.get(i).pause().stop().destroy();
            }
        }
        opened.clear();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private ScreenDriver() {
    }
}
