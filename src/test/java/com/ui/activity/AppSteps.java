package com.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ui.activity.shortcartoon.ShortNovelDetailActivity;

import nordaria.api.ApiRequests;
import nordaria.bv.CookieStore;
import nordaria.dialog.ShareDialog;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.util.PrefsHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiStandIn;
import standin.Store;

/**
 * What a user does in these tests: sign in, open the main screen and a home channel, find a text,
 * wait for the network and the main looper.
 */
public final class AppSteps {

    /**
     * Runs the main looper, its clock going as fast as real time, until done holds (network
     * replies, delayed posts and EventBus posts arrive meanwhile).
     */
    public static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The stand-in running with its seed data, and the app signed in to it as a seeded user: a
     * session there, its token cookie and the login flag here.
     */
    public static Store signIn(String userid) {
        ApiStandIn.start();
        Store store = ApiStandIn.reset();
        String token = "t-" + userid;
        store.sessions.put(token, userid);
        ApiRequests.getInstance();
        HttpUrl url = HttpUrl.get("https://api.novelreader.example/Handler/Users_Head.ashx");
        CookieStore.getInstance().saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "token=" + token)));
        PrefsHelper.setLogined(RuntimeEnvironment.getApplication(), true);
        return store;
    }

    /** The main screen on its home tab, with the named channel selected and shown. */
    public static MainActivity openHomeChannel(String channel) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        idleUntil(() -> tabOf(tabs, channel) != null);
        tabOf(tabs, channel).select();
        return main;
    }

    /** A short comic's detail, opened from its card in the home tab's 短漫 channel, loaded. */
    public static ShortNovelDetailActivity openShortComic(String title) {
        MainActivity main = openHomeChannel("短漫");
        idleUntil(() -> shows(main, title));
        ancestor(find(main.getWindow().getDecorView(), title).get(0), R.id.main).performClick();
        ShortNovelDetailActivity detail = nextActivity(ShortNovelDetailActivity.class);
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        idleUntil(() -> detail.findViewById(R.id.iv_novel) != null && list.getAdapter().getItemCount() > 4);
        return detail;
    }

    private static TabLayout.Tab tabOf(TabLayout tabs, String name) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View custom = tabs.getTabAt(i).getCustomView();
            if (custom != null && !find(custom, name).isEmpty() || name.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                return tabs.getTabAt(i);
            }
        }
        return null;
    }

    /** The shown TextViews under root whose text is the given one. */
    public static List<TextView> find(View root, String text) {
        List<TextView> found = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            found.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return found;
    }

    public static boolean shows(Activity activity, String text) {
        return !find(activity.getWindow().getDecorView(), text).isEmpty();
    }

    /** Picks the named target on the share sheet, once it shows. */
    public static void pickShareTarget(String target) {
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing()
                && !find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), target).isEmpty());
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ancestor(find(sheet, target).get(0), R.id.rl_share_item).performClick();
    }

    /** The nearest ancestor of view (itself included) with the given id. */
    public static View ancestor(View view, int id) {
        while (view != null && view.getId() != id) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The next activity of that type the app starts, created and shown (others started meanwhile are passed over). */
    public static <T extends Activity> T nextActivity(Class<T> type) {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent intent;
            while (found[0] == null && (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    private AppSteps() {
    }
}
