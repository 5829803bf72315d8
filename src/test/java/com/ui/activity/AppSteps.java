package com.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ui.activity.shortcartoon.ShortNovelDetailActivity;
import com.ui.fragment.channel.Screen;

import nordaria.dialog.ShareDialog;

import alrenia.fanmugua.www.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What a user does in these tests: open the main screen, a home channel or a short comic, find a
 * text, pick a share target; and waiting for the network and the main looper.
 */
public final class AppSteps {

    /** Runs the main looper, its clock going on, until done holds (network and EventBus results). */
    public static void idleUntil(BooleanSupplier done) {
        Screen.await("the app", done);
    }

    /** The main screen, as the start chain opens it. */
    public static MainActivity openMain() {
        return open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The main screen on its home tab with the named channel selected: the channel's page. */
    public static View openHomeChannel(String channel) {
        MainActivity main = openMain();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        idleUntil(() -> tabOf(tabs, channel) != null);
        tabOf(tabs, channel).select();
        ViewPager pager = main.findViewById(R.id.vPager);
        idleUntil(() -> Screen.currentPage(pager) != null);
        return Screen.currentPage(pager);
    }

    /** A short comic's detail, opened from its card in the home tab's 短漫 channel, loaded. */
    public static ShortNovelDetailActivity openShortComic(String title) {
        View feed = openHomeChannel("短漫");
        idleUntil(() -> shows(feed, title));
        card(feed, title).performClick();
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
        return shows(activity.getWindow().getDecorView(), text);
    }

    public static boolean shows(View root, String text) {
        return !find(root, text).isEmpty();
    }

    /** Picks the named target on the share sheet, once it shows. */
    public static void pickShareTarget(String target) {
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing()
                && !find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), target).isEmpty());
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ancestor(find(sheet, target).get(0), R.id.rl_share_item).performClick();
    }

    /** The nearest ancestor of view (itself included) with the given id, or null. */
    public static View ancestor(View view, int id) {
        while (view != null && view.getId() != id) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** The first feed card (its R.id.main) under root that is titled so. */
    public static View card(View root, String title) {
        for (TextView text : find(root, title)) {
            View card = ancestor(text, R.id.main);
            if (card != null) {
                return card;
            }
        }
        throw new AssertionError("no card " + title);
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
        return open(found[0]);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        try {
            return (T) Screens.open(intent).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Closes the screens these steps opened (the app going away between tests). */
    public static void closeAll() {
        Screens.closeAll();
    }

    private AppSteps() {
    }
}
