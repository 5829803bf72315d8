package com.ui.activity;

import static alrenia.fanmugua.www.ScreenDriver.find;
import static alrenia.fanmugua.www.ScreenDriver.idleUntil;
import static alrenia.fanmugua.www.ScreenDriver.shows;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ui.activity.shortcartoon.ShortNovelDetailActivity;
import com.ui.fragment.channel.Screen;

import nordaria.dialog.ShareDialog;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.ScreenDriver;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What a user does in these tests: open the main screen, a home channel or a short comic, pick a
 * share target.
 */
public final class AppSteps {

    /** The main screen, as the start chain opens it. */
    public static MainActivity openMain() {
        return ScreenDriver.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The main screen on its home tab with the named channel selected: the channel's page. */
    public static View openHomeChannel(String channel) {
        MainActivity main = openMain();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // The channel tabs appear only after they load, so it waits for the named one.
        idleUntil(() -> tabOf(tabs, channel) != null);
        tabOf(tabs, channel).select();
        ViewPager pager = main.findViewById(R.id.vPager);
        // The pager creates the selected page after the tab change, so it waits for it.
        idleUntil(() -> Screen.currentPage(pager) != null);
        return Screen.currentPage(pager);
    }

    /** A short comic's detail, opened from its card in the home tab's 短漫 channel, loaded. */
    public static ShortNovelDetailActivity openShortComic(String title) {
        View feed = openHomeChannel("短漫");
        idleUntil(() -> shows(feed, title));
        card(feed, title).performClick();
        ShortNovelDetailActivity detail = ScreenDriver.next(ShortNovelDetailActivity.class);
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        // The loaded state is taken to be the cover view plus more than four rows; fewer rows
        // count as still loading.
        idleUntil(() -> detail.findViewById(R.id.iv_novel) != null && list.getAdapter().getItemCount() > 4);
        return detail;
    }

    private static TabLayout.Tab tabOf(TabLayout tabs, String name) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View custom = tabs.getTabAt(i).getCustomView();
            // && binds tighter than ||, so a tab matches on its custom view's text or on its own
            // text.
            if (custom != null && !find(custom, name).isEmpty() || name.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                return tabs.getTabAt(i);
            }
        }
        return null;
    }

    /** Picks the named target on the share sheet, once it shows. */
    public static void pickShareTarget(String target) {
        // Checking the type and showing state prevents an earlier dialog, still latest, from being
        // taken for the share sheet.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing()
                && !find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), target).isEmpty());
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The tap goes to the item's rl_share_item container, not to the label that was found.
        ancestor(find(sheet, target).get(0), R.id.rl_share_item).performClick();
    }

    /** The nearest ancestor of view (itself included) with the given id, or null. */
    public static View ancestor(View view, int id) {
        while (view != null && view.getId() != id) {
            // At the root, the parent is not a View, so the walk ends with null.
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** The first feed card (its R.id.main) under root that is titled so. */
    public static View card(View root, String title) {
        for (TextView text : find(root, title)) {
            // Matching texts outside any card, such as a tab label, are skipped.
            View card = ancestor(text, R.id.main);
            if (card != null) {
                return card;
            }
        }
        throw new AssertionError("no card " + title);
    }

    /**
     * The class only holds static steps and is never instantiated.
     */
    private AppSteps() {
    }
}
