/*
 * Checks the lists reached from the cartoon tab's module channel. openModules opens the main
 * screen and taps the third tab. It then polls until the channel page's module list shows its 本周热门
 * row, leaving main and modules set for the test's later taps. Each test taps a row's 更多 or a menu
 * entry and asserts on the screen that starts: the paging of a column's more list, the per-day
 * update tabs, the chained category filters and the rank tabs. The qualifier fixes the screen size
 * the layouts are measured in.
 */
package com.ui.activity.longcartoon;

import static alrenia.fanmugua.www.ScreenDriver.awaitText;
import static alrenia.fanmugua.www.ScreenDriver.idleUntil;
import static alrenia.fanmugua.www.ScreenDriver.next;
import static alrenia.fanmugua.www.ScreenDriver.nextIntent;
import static alrenia.fanmugua.www.ScreenDriver.shows;
import static alrenia.fanmugua.www.ScreenDriver.tapText;
import static alrenia.fanmugua.www.ScreenDriver.tappable;
import static alrenia.fanmugua.www.ScreenDriver.texts;
import static com.ui.fragment.channel.Screen.row;
import static com.ui.fragment.channel.Screen.swipeToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.custom.base.RecyclerViewAdapter;
import com.google.android.material.tabs.TabLayout;
import com.ui.AppScreensTest;
import com.ui.activity.MainActivity;
import com.ui.fragment.channel.Screen;

import nordaria.data.DataStore;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.ScreenDriver;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ApiStandIn;
import standin.Models.Column;
import standin.Models.Novel;

/**
 * The lists behind the cartoon tab's modules: a module's "more" list, the seven days of updates,
 * the category filter and the ranks, each reached from the module channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class MoreListsTest extends AppScreensTest {

    /**
     * Set by openModules and read by the steps after it; null before the first call.
     */
    private MainActivity main;
    private RecyclerView modules;

    @Before
    public void freshInstall() {
        // Clears any stored channel result before each test, so the module channel is built as on
        // a first launch.
        DataStore.getInstance().setChannelResult(null);
    }

    private void openModules() {
        main = ScreenDriver.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.view_tab3).performClick();
        // The fragment, its view, pager, adapter and current page may each still be missing on a
        // given poll, so every one is null-checked and the wait ends only once the module list
        // shows the row.
        idleUntil("the module channel", () -> {
            // Index 2 is the third tab, the one view_tab3 selects.
            View tab = main.getOrCreateFragment(2).getView();
            ViewPager pager = tab == null ? null : tab.findViewById(R.id.vPager);
            View page = pager == null || pager.getAdapter() == null ? null : Screen.currentPage(pager);
            modules = page == null ? null : page.findViewById(R.id.recycler_view);
            return modules != null && shows(modules, "本周热门");
        });
    }

    /** Taps the module channel's menu entry and opens the screen it starts. */
    private <T extends Activity> T openFromMenu(String entry, Class<T> screen) {
        openModules();
        tapText(modules, entry);
        return next(screen);
    }

    private static List<?> rows(Activity screen) {
        // getData is the adapter's loaded rows, not only the laid-out ones, so its size counts the
        // pages fetched so far.
        return ((RecyclerViewAdapter) ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter()).getData();
    }

    @Test
    public void aModulesMoreListPagesThroughTheColumnsBooks() {
        // Adds twelve books to column 53 (i from 10 to 21 gives ids 9010 to 9021), which lengthens
        // the list the 本周热门 row's 更多 opens past two pages.
        Column hot = ApiStandIn.store().columns.stream().filter(c -> c.column_id == 53).findFirst().get();
        for (int i = 10; i < 22; i++) {
            Novel n = new Novel();
            n.novelid = "90" + i;
            n.novelname = "专栏书" + i;
            n.createtime = "2020-01-01 00:00:00";
            ApiStandIn.store().novels.add(n);
            hot.novels.add(n.novelid);
        }
        openModules();
        tapText(row(modules, "本周热门"), "更多");
        ColumnRelationMoreActivity more = next(ColumnRelationMoreActivity.class);

        RecyclerView list = more.findViewById(R.id.recycler_view);
        awaitText(list, "星海少年");
        // The first page holds 10 rows. The next swipe brings the total to 15, and the swipe after
        // that reaches the last added book, 专栏书21.
        assertEquals(10, rows(more).size());
        swipeToEnd(list);
        // The count changes only when the next page has arrived, so this wait orders the two
        // swipes.
        idleUntil("the second page", () -> rows(more).size() == 15);
        swipeToEnd(list);
        awaitText(list, "专栏书21");
        // past the last book: the category of the column's kind of book
        list.getChildAt(list.getChildCount() - 1).performClick();
        // nextIntent only reads the started intent; the default of -1 makes a missing code extra
        // fail the check, not pass as 0.
        assertEquals(0, nextIntent(ClassifyBooksActivity.class).getIntExtra("code", -1));
    }

    @Test
    public void theSevenDaysOfUpdatesShowEachDaysBooks() {
        openModules();
        tapText(row(modules, "每日更新"), "更多");
        DaysMoreActivity days = next(DaysMoreActivity.class);
        TabLayout tabs = days.findViewById(R.id.tab_layout);
        ViewPager pager = days.findViewById(R.id.vPager);
        // The tabs run from six days ago at index 0 to today at index 6.
        assertEquals(7, tabs.getTabCount());
        assertEquals("今天", tabs.getTabAt(6).getText().toString());

        // the cartoons of the seed update on Monday (星海少年), Wednesday (樱花恋曲), Friday (欢乐办公室)
        LocalDate today = LocalDate.now();
        for (int i = 0; i < 7; i++) {
            // Tab i is the day today minus (6 - i), e.g. i = 0 is six days back and i = 6 is
            // today, so each tab is matched to its weekday.
            DayOfWeek day = today.minusDays(6 - i).getDayOfWeek();
            // Friday and the days without a seed book are skipped. On the two checked days, 欢乐办公室
            // must be absent from the page.
            String book = day == DayOfWeek.MONDAY ? "星海少年" : day == DayOfWeek.WEDNESDAY ? "樱花恋曲" : null;
            if (book == null) {
                continue;
            }
            tabs.getTabAt(i).select();
            // The page is read after select, so it is the selected day's page.
            View page = Screen.currentPage(pager);
            awaitText(page, book);
            assertFalse(shows(page, "欢乐办公室"));
        }
    }

    @Test
    public void theCategoryScreenNarrowsTheBooksByEachFilter() {
        ClassifyBooksActivity category = openFromMenu("分类", ClassifyBooksActivity.class);
        RecyclerView books = category.findViewById(R.id.recycler_view);
        awaitText(books, "欢乐办公室");
        assertTrue(shows(books, "星海少年") && shows(books, "樱花恋曲"));
        // The category grid must be loaded before the filters are tapped, since the last filter,
        // 搞笑, is looked up in it.
        awaitText(category.findViewById(R.id.recycler_view_category), "恋爱");

        // Filters stack: paid first, then boys', so the second step expects paid boys' books.
        // Setting the attribute back to all leaves only the boys' filter, and setting the category
        // back to all shows every book again.
        narrow(category, category.findViewById(R.id.tv_attribute_fee), "the paid books",
                () -> !shows(books, "樱花恋曲") && shows(books, "星海少年"));
        narrow(category, category.findViewById(R.id.tv_category_male), "the paid boys' books",
                () -> !shows(books, "欢乐办公室") && shows(books, "星海少年"));
        narrow(category, category.findViewById(R.id.tv_attribute_all), "the boys' books",
                () -> shows(books, "星海少年") && !shows(books, "樱花恋曲"));
        narrow(category, category.findViewById(R.id.tv_category_all), "all books",
                () -> shows(books, "樱花恋曲") && shows(books, "星海少年"));
        // The finished filter keeps 樱花恋曲 and drops 星海少年. Resetting the state then shows both 欢乐办公室
        // and 星海少年 again.
        narrow(category, category.findViewById(R.id.tv_state_end), "the finished books",
                () -> shows(books, "樱花恋曲") && !shows(books, "星海少年"));
        narrow(category, category.findViewById(R.id.tv_state_all), "all books",
                () -> shows(books, "欢乐办公室") && shows(books, "星海少年"));
        narrow(category, tappable(category.findViewById(R.id.recycler_view_category), "搞笑"), "the comedies",
                () -> shows(books, "欢乐办公室") && !shows(books, "樱花恋曲"));
    }

    /**
     * Taps a filter and waits for the server's list: a first page shown again from the cache may
     * come first, and the title bar's progress ends with the server's answer.
     */
    private static void narrow(Activity category, View filter, String what, BooleanSupplier shown) {
        // The progress bar is looked up once, before the tap, and watched throughout the wait.
        View progress = category.findViewById(R.id.progressBar);
        filter.performClick();
        idleUntil(what, () -> progress.getVisibility() != View.VISIBLE && shown.getAsBoolean());
    }

    @Test
    public void theRanksRankTheBooksOfEachTab() {
        RankTabsActivity ranks = openFromMenu("排行", RankTabsActivity.class);
        ViewPager pager = ranks.findViewById(R.id.viewPager);
        RecyclerView grid = ranks.findViewById(R.id.recycler_view_category);

        // the girls' rank comes first
        View girls = Screen.currentPage(pager);
        awaitText(girls, "樱花恋曲");
        assertFalse(shows(girls, "星海少年"));
        // Tapping a grid entry changes the pager's page, so the current page is read again after
        // each tap.
        tapText(grid, "人气榜");
        View hot = Screen.currentPage(pager);
        idleUntil("the hot rank", () -> shows(hot, "欢乐办公室"));
        // titles keeps only the three seed titles in layout order, so this checks their rank order
        // and not just that they are present.
        assertEquals(List.of("星海少年", "樱花恋曲", "欢乐办公室"), titles(hot));
        tapText(grid, "新作榜");
        View fresh = Screen.currentPage(pager);
        idleUntil("the new rank", () -> shows(fresh, "樱花恋曲"));
        assertEquals(List.of("欢乐办公室", "星海少年", "樱花恋曲"), titles(fresh));
    }

    private static List<String> titles(View page) {
        // Any other text on the page is dropped, and a title that shows twice is listed twice.
        return texts(page).stream().filter(t -> List.of("星海少年", "樱花恋曲", "欢乐办公室").contains(t))
                .collect(java.util.stream.Collectors.toList());
    }
}
