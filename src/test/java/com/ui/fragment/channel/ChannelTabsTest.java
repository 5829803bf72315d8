/*
 * Opens MainActivity through an ActivityController on a 400 by 1600 dp screen and reads the home
 * tab (index 1) and the cartoon tab (index 2). Channel names come from each TabLayout's custom
 * views, the shown page from the ViewPager's fragment adapter via Screen.currentPage, and texts
 * through ScreenDriver helpers that wait for them to appear. Tests change ApiStandIn.store()
 * channels and novels before or between opens to change the server's answers. The controller and
 * main fields hold the open screen. @Before clears DataStore's cached channel list, @After
 * destroys the screen, and close is also called mid-test to restart the app.
 */
package com.ui.fragment.channel;

import static alrenia.fanmugua.www.ScreenDriver.awaitText;
import static alrenia.fanmugua.www.ScreenDriver.idleUntil;
import static alrenia.fanmugua.www.ScreenDriver.nextIntent;
import static alrenia.fanmugua.www.ScreenDriver.shows;
import static alrenia.fanmugua.www.ScreenDriver.tapText;
import static alrenia.fanmugua.www.ScreenDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.custom.base.RecyclerViewAdapter;
import com.google.android.material.tabs.TabLayout;
import com.ui.activity.MainActivity;
import com.ui.activity.longcartoon.BookDetailActivity;
import com.ui.activity.shortcartoon.ShortNovelDetailActivity;

import nordaria.data.DataStore;

import alrenia.fanmugua.www.R;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiStandIn;
import standin.Models.Channel;
import standin.Models.Novel;

/**
 * Main's home and cartoon tabs with the API stand-in: channels from Page_Head, each channel's
 * page picked by its columns, the feeds' refresh and paging, the channel picker and card taps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ChannelTabsTest {

    /**
     * Both fields are set only by open, so they stay null in a test that never opens the screen.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void freshInstall() {
        // no channel list kept from an earlier start
        DataStore.getInstance().setChannelResult(null);
    }

    /** The app goes away: no screen of this test is left listening to the next one's events. */
    @After
    public void close() {
        // A test that never called open has nothing to close.
        if (controller != null) {
            // Runs the lifecycle down in Android's order so the screen's fragments stop and
            // release before the next test.
            controller.pause().stop().destroy();
        }
    }

    private void open() {
        // setup takes the activity through create, start and resume so its tabs can be built.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private View tab(int position) {
        // The fragment's view may still be null just after the tab is made, which is why
        // awaitChannels checks for null first.
        return main.getOrCreateFragment(position).getView();
    }

    private static List<String> channelNames(View tabView) {
        TabLayout tabs = tabView.findViewById(R.id.tab_layout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The titles are read from each tab's custom view, from tvTabTitle.
            names.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tvTabTitle)).getText().toString());
        }
        return names;
    }

    private static View page(View tabView) {
        return Screen.currentPage(tabView.findViewById(R.id.vPager));
    }

    /** Taps the channel's tab and returns its page. */
    private static View selectChannel(View tabView, String name) {
        TabLayout tabs = tabView.findViewById(R.id.tab_layout);
        // An absent name gives index -1. getTabAt then returns null and select throws, so a
        // missing channel fails here.
        tabs.getTabAt(channelNames(tabView).indexOf(name)).select();
        return page(tabView);
    }

    private void awaitChannels(int tab) {
        // A tab counts as loaded only when it has more than one channel.
        idleUntil("the channels of tab " + tab, () -> tab(tab) != null && channelNames(tab(tab)).size() > 1);
    }

    @Test
    public void homeAndCartoonTabsShowTheirChannelsWithTheStandInsBooks() {
        open();
        View home = tab(1);
        awaitChannels(1);
        assertEquals(List.of("关注", "推荐", "短漫", "周更", "热门"), channelNames(home));
        // the default channel: the recommend feed, cartoons, novels and short comics
        View recommend = page(home);
        awaitText(recommend, "樱花恋曲");
        assertTrue(shows(recommend, "猫咪的一天"));
        View shorts = selectChannel(home, "短漫");
        awaitText(shorts, "猫咪的一天");
        assertFalse(shows(shorts, "樱花恋曲"));
        // a guest follows no one: the follow channel offers the authors to follow
        awaitText(selectChannel(home, "关注"), "瓜主小A");
        // the nav channel loads its first nav's list (popularity) from the nav host
        awaitText(selectChannel(home, "热门"), "剑道独尊");

        // view_tab3 switches to the cartoon tab, index 2.
        main.findViewById(R.id.view_tab3).performClick();
        awaitChannels(2);
        View cartoon = tab(2);
        assertEquals(List.of("精选", "关注"), channelNames(cartoon));
        // the module channel: menus, grids and ranks with their books
        View modules = page(cartoon);
        awaitText(modules, "本周热门");
        // The texts are passed as the failure message so a miss shows what was on screen.
        assertTrue(texts(modules).toString(), shows(modules, "排行") && shows(modules, "星海少年"));
    }

    @Test
    public void aStartFetchesTheServersNewChannelsForTheStartAfterIt() {
        open();
        awaitChannels(1);
        assertEquals(List.of("关注", "推荐", "短漫", "周更", "热门"), channelNames(tab(1)));
        // on the server 热门 goes and 新番 comes
        ApiStandIn.store().channels.removeIf(ch -> "热门".equals(ch.page_name));
        Channel added = new Channel();
        added.page_id = "7";
        added.page_name = "新番";
        added.page_sort = 4;
        ApiStandIn.store().channels.add(added);

        // The second start fetches the new list and caches it, and the wait makes sure channel "7"
        // is stored before the third start, which shows 新番 in 热门's place.
        close();
        open();
        awaitChannels(1);
        idleUntil("the new list in the cache", () -> DataStore.getInstance().getChannel("7") != null);
        close();
        open();
        awaitChannels(1);
        assertEquals(List.of("关注", "推荐", "短漫", "周更", "新番"), channelNames(tab(1)));
    }

    @Test
    public void withoutAChannelListFromTheServerTheBundledOneShows() {
        // With the server stopped, the channel list comes from the bundle, in its own order: 推荐
        // first and no 热门.
        ApiStandIn.stop();
        open();
        awaitChannels(1);
        assertEquals(List.of("推荐", "短漫", "周更", "精选", "关注"), channelNames(tab(1)));
    }

    /**
     * code picks the feed a book joins; books with code 2 reach the 短漫 channel, as the paging test
     * shows.
     */
    private static Novel book(String id, String name, int code, String createtime) {
        Novel n = new Novel();
        n.novelid = id;
        n.novelname = name;
        n.code = code;
        n.novel_display = 1;
        n.createtime = createtime;
        return n;
    }

    /** A finger pulling the list down from its top and letting go. */
    private static void pullDown(View refreshLayout) {
        // Every event shares time t and x 100 and travels from y 10 to y 1000, a 990-pixel pull
        // that is released at the bottom.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 80},
                {MotionEvent.ACTION_MOVE, 1000}, {MotionEvent.ACTION_UP, 1000}}) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    @Test
    public void pullingTheFeedDownReloadsItWithTheNewBooksOnTop() {
        open();
        awaitChannels(1);
        View recommend = page(tab(1));
        awaitText(recommend, "樱花恋曲");
        Novel fresh = book("9001", "新书上架", 0, "2024-07-01 10:00:00");
        fresh.scores.put("104", 10.0);
        ApiStandIn.store().novels.add(fresh);
        // The book is not shown before the pull, so its appearance proves the refresh fetched
        // again.
        assertFalse(shows(recommend, "新书上架"));

        pullDown(recommend.findViewById(R.id.refresh_layout));
        awaitText(recommend, "新书上架");
        List<String> shown = texts(recommend);
        // The newer createtime puts the new book above 樱花恋曲.
        assertTrue(shown.toString(), shown.indexOf("新书上架") < shown.indexOf("樱花恋曲"));
    }

    @Test
    @Config(qualifiers = "w400dp-h700dp")
    public void scrollingToTheFeedsEndLoadsItsNextPage() {
        // Adds twelve books, ids 9010 to 9021, created in 2020 at seconds 10 to 21, so they are
        // the oldest and sort last.
        for (int i = 10; i < 22; i++) {
            ApiStandIn.store().novels.add(book("90" + i, "旧短漫" + i, 2, "2020-01-01 00:00:" + i));
        }
        open();
        awaitChannels(1);
        View shorts = selectChannel(tab(1), "短漫");
        awaitText(shorts, "猫咪的一天");
        RecyclerView list = shorts.findViewById(R.id.recycler_view);
        // The wait below reads this same list object, so it relies on the adapter growing the list
        // it returned.
        List<?> rows = ((RecyclerViewAdapter) list.getAdapter()).getData();
        // The first page holds 10 rows, and one scroll to the end brings it to 15.
        assertEquals(10, rows.size());

        // A 100000-pixel scroll reaches the end of any loaded page.
        list.scrollBy(0, 100000);
        idleUntil("the second page", () -> rows.size() == 15);
        list.scrollBy(0, 100000);
        // 旧短漫10 is the oldest book, so it shows only on the last page.
        awaitText(list, "旧短漫10");
    }

    @Test
    public void theChannelPickerTakesTheHomeTabToACartoonChannel() {
        open();
        awaitChannels(1);
        // iv_more opens the channel picker dialog; its recycler_cartoon lists the cartoon
        // channels, where child 1 is 关注.
        tab(1).findViewById(R.id.iv_more).performClick();
        View picker = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_cartoon);
        awaitText(picker, "关注");
        RecyclerView cartoons = (RecyclerView) picker;
        cartoons.getChildAt(1).findViewById(R.id.tv_tag).performClick();

        // Main is the single task: the cartoon tab comes forward and switches to the tapped channel
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the started intent, so newIntent hands it to the running Main
        // the way a single task would.
        controller.newIntent(next);
        // Item 1 of the cartoon pager is 关注, the channel tapped in the picker.
        idleUntil("the cartoon tab's follow channel", () -> tab(2) != null
                && ((ViewPager) tab(2).findViewById(R.id.vPager)).getCurrentItem() == 1);
        assertEquals(View.VISIBLE, tab(2).getVisibility());
    }

    @Test
    public void tappingACardOpensItsDetail() {
        open();
        awaitChannels(1);
        View recommend = page(tab(1));
        awaitText(recommend, "猫咪的一天");
        // a short comic opens its own detail at once
        tapText(recommend, "猫咪的一天");
        nextIntent(ShortNovelDetailActivity.class);
        // a cartoon's detail opens once the book has come
        tapText(recommend, "樱花恋曲");
        // The cartoon card passes its id as the novelId extra.
        assertEquals("1002", nextIntent(BookDetailActivity.class).getStringExtra("novelId"));
    }

    @Test
    public void theWeeklyChannelShowsEachDaysBooks() {
        open();
        awaitChannels(1);
        View week = selectChannel(tab(1), "周更");
        idleUntil("the day tabs", () -> week.findViewById(R.id.vPager) != null);
        TabLayout days = week.findViewById(R.id.tab_layout);
        // The day tabs end with today at index 6, so tab i is today minus 6 - i days; tab 0 is six
        // days ago.
        assertEquals("今天", days.getTabAt(6).getText().toString());
        // the seed's books update on Monday (星海少年) and Tuesday (剑道独尊)
        LocalDate today = LocalDate.now();
        for (int i = 0; i < 7; i++) {
            DayOfWeek day = today.minusDays(6 - i).getDayOfWeek();
            // Only the Monday and Tuesday tabs are checked, wherever they fall in the last seven
            // days.
            if (day == DayOfWeek.MONDAY || day == DayOfWeek.TUESDAY) {
                days.getTabAt(i).select();
                View list = page(week);
                awaitText(list, day == DayOfWeek.MONDAY ? "星海少年" : "剑道独尊");
                assertFalse(shows(list, day == DayOfWeek.MONDAY ? "剑道独尊" : "星海少年"));
            }
        }
    }

    @Test
    public void aNavOfTheNavChannelLoadsItsOwnList() {
        open();
        awaitChannels(1);
        View nav = selectChannel(tab(1), "热门");
        awaitText(nav, "剑道独尊");
        // three navs take the middle three places: the second, "new", is cl_nav4
        assertEquals(View.GONE, nav.findViewById(R.id.cl_nav1).getVisibility());
        nav.findViewById(R.id.cl_nav4).performClick();
        // The >= 0 check matters because an absent book gives -1, which would also come before
        // 剑道独尊.
        idleUntil("the newest first", () -> texts(nav).indexOf("欢乐办公室") >= 0
                && texts(nav).indexOf("欢乐办公室") < texts(nav).indexOf("剑道独尊"));
    }

    @Test
    public void changeShowsAModulesNextBooks() {
        open();
        main.findViewById(R.id.view_tab3).performClick();
        awaitChannels(2);
        View modules = page(tab(2));
        awaitText(modules, "编辑推荐");
        // Screen.row scrolls the module list until the row with this title is in sight.
        View row = Screen.row(modules.findViewById(R.id.recycler_view), "编辑推荐");
        assertTrue(shows(row, "剑道独尊") && !shows(row, "都市微光"));
        tapText(row, "换一换");
        // The row is looked up again after the tap rather than reusing row, and the test waits
        // until it holds the next books.
        View changed = Screen.row(modules.findViewById(R.id.recycler_view), "编辑推荐");
        idleUntil("the next books", () -> shows(changed, "都市微光") && !shows(changed, "剑道独尊"));
    }
}
