package com.ui.fragment.common;

import static alrenia.fanmugua.www.ScreenDriver.find;
import static alrenia.fanmugua.www.ScreenDriver.idleUntil;
import static alrenia.fanmugua.www.ScreenDriver.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ui.AppScreensTest;
import com.ui.activity.AppSteps;
import com.ui.activity.MainActivity;
import com.ui.activity.common.SearchTabsActivity;
import com.ui.activity.longcartoon.BookDetailActivity;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.ScreenDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.Models;

/**
 * Job 11: search from the home tab's search box; the works and authors matching the word, the
 * next page, opening a work; a cleared word searches nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest extends AppScreensTest {

    /**
     * Ids 2101 to 2112, all by owner 101, with names containing the search word.
     */
    @Before
    public void standIn() {
        // twelve more short works to page through (the last four on the second page)
        for (int i = 1; i <= 12; i++) {
            Models.Novel n = new Models.Novel();
            n.novelid = String.valueOf(2100 + i);
            n.novelname = "漫画速写" + i;
            n.ownerid = "101";
            n.code = 2;
            n.novel_display = 1;
            n.createtime = "2024-06-01 10:00:00";
            store.novels.add(n);
        }
    }

    @Test
    public void searchPageOnOpenAndClear() {
        MainActivity main = AppSteps.openMain();
        idleUntil(() -> main.findViewById(R.id.view_search) != null);
        main.findViewById(R.id.view_search).performClick();
        SearchTabsActivity search = ScreenDriver.next(SearchTabsActivity.class);

        EditText box = search.findViewById(R.id.edt_search);
        box.setText("漫画");
        // the author whose name matches, and the works: his and those named so
        idleUntil(() -> shows(search, "漫画家B") && shows(search, "星海少年"));
        RecyclerView list = search.findViewById(R.id.recycler_view);
        // Waits until the first page has filled the list with at least 11 rows.
        idleUntil(() -> list.getAdapter().getItemCount() >= 11);
        int firstPage = list.getAdapter().getItemCount();

        // Scrolling to the last row asks for the next page; waiting for the scroll to settle keeps
        // the next scroll from being cut short.
        list.smoothScrollToPosition(firstPage - 1);
        idleUntil(() -> list.getAdapter().getItemCount() > firstPage && !list.isAnimating());
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        idleUntil(() -> shows(search, "漫画速写12"));

        // The store counts searches on 1001, so an unchanged count proves no search went out.
        int searched = store.novel("1001").searches;
        box.setText("");
        // past the search bar's delay: an empty word sends no search, the results stay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(searched, store.novel("1001").searches);
        assertTrue(shows(search, "漫画速写12"));

        list.scrollToPosition(0);
        idleUntil(() -> shows(search, "星海少年"));
        View row = find(list, "星海少年").get(0);
        // find() gives a view inside the row; clicks are taken by the list's direct child.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        ScreenDriver.next(BookDetailActivity.class);
    }
}
