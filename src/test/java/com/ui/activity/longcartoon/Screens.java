package com.ui.activity.longcartoon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ui.activity.MainActivity;

import alrenia.fanmugua.www.util.NovelHelper;
import alrenia.fanmugua.www.util.PrefsHelper;

import nordaria.bv.CookieStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test steps shared by the book, reading and comment tests: waiting on the main looper for network
 * results, following the screen a tap starts, closing the screens opened, and reading texts.
 */
final class Screens {

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Back to a guest: the cookie store outlives a test. */
    static void signOut() {
        CookieStore.getInstance().clearCookies();
        PrefsHelper.setLogined(RuntimeEnvironment.getApplication(), false);
    }

    /**
     * Destroys the screens the test opened, newest first, so none (MainActivity.instance above all)
     * is left listening in the next test; then signs out.
     */
    static void closeAll() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.get(i).destroy();
        }
        OPENED.clear();
        signOut();
    }

    static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // the clock moves too, for the app's delayed steps
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until from starts a screen of the class, skipping any other it starts. */
    static Intent started(Activity from, Class<?> cls) {
        Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName(), () -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        OPENED.add(screen);
        return screen.get();
    }

    /** A comic card's tap on the home tab: NovelHelper opens the detail, whose data comes 80 ms later. */
    static BookDetailActivity openBook(String novelId) {
        return openBook(novelId, BookDetailActivity.class);
    }

    /** The same for a comic or a novel, whose detail screen is of the given class. */
    static <T extends Activity> T openBook(String novelId, Class<T> detailScreen) {
        MainActivity main = open(MainActivity.class, null);
        NovelHelper.openNovelById(main, novelId);
        T book = open(detailScreen, started(main, detailScreen));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return book;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts of every view with the id under root, in layout order. */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        if (v.getId() == id && v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** The list row under root that shows text in a view with the id, or null. */
    static View row(View root, int id, String text) {
        if (root.getParent() instanceof RecyclerView && texts(root, id).contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Screens() {
    }
}
