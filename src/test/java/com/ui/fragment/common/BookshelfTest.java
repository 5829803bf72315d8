package com.ui.fragment.common;

import static alrenia.fanmugua.www.ScreenDriver.idleUntil;
import static alrenia.fanmugua.www.ScreenDriver.next;
import static alrenia.fanmugua.www.ScreenDriver.nextIntent;
import static alrenia.fanmugua.www.ScreenDriver.signIn;
import static alrenia.fanmugua.www.ScreenDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ui.activity.MainActivity;
import com.ui.activity.longcartoon.BookDetailActivity;
import com.ui.activity.longcartoon.NovelImagesActivity;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.NovelV2DetailResponseDto;
import alrenia.fanmugua.www.util.NovelHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;
import standin.Store;

/** The bookshelf tab: what the user collected and read, continuing, deleting in edit mode. */
@RunWith(RobolectricTestRunner.class)
public class BookshelfTest {
    private Store store;
    private BookshelfTabFragment shelf;

    @Before
    public void startStandIn() {
        store = ApiStandIn.store();
    }

    /**
     * Record type 2 is set by collecting and type 1 by reading; section 0 matches any chapter. A
     * mobile number with no user makes get() throw.
     */
    private boolean holds(String userMobile, int recordType, String novelid, int section) {
        String userid = store.users.stream().filter(u -> userMobile.equals(u.mobile)).findFirst().get().userid;
        return store.records.stream().anyMatch(r -> r.userid.equals(userid) && r.recordType == recordType
                && r.novelid.equals(novelid) && (section == 0 || r.sectionnum == section));
    }

    /** Main's first tab, as its bottom bar opens it. */
    private void openShelf(MainActivity main) {
        main.findViewById(R.id.view_tab1).performClick();
        // The shelf fragment is only added after the tap, so it is waited for.
        idleUntil(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BookshelfTabFragment));
        shelf = (BookshelfTabFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BookshelfTabFragment).findFirst().get();
    }

    /** The list of the collected (0) or history (1) page. */
    private RecyclerView page(int index) {
        Class<?> type = index == 0 ? BookshelfCollectFragment.class : BookshelfHistoryFragment.class;
        // Waits until the page has been added and its view is created; any index but 0 means
        // history.
        idleUntil(() -> shelf.getChildFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        Fragment page = shelf.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
        return page.getView().findViewById(R.id.recycler_view);
    }

    private void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
    }

    @Test
    public void aBookCollectedAndReadIsOnBothTabsAndContinuesAtTheChapterRead() {
        signIn("13900000013");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NovelHelper.openNovelById(main, "1002");
        BookDetailActivity detail = next(BookDetailActivity.class);
        // the detail reaches its screen by an event 80 ms after the start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Only tapped once the detail shows its screen.
        detail.findViewById(R.id.view_collect).performClick();
        idleUntil(() -> holds("13900000013", 2, "1002", 0));
        // Mode 2 records reading at chapter 2, which the shelf shows as 2章/3章 and continue opens.
        NovelHelper.openNovelWithMode(main, "1002", 2);
        idleUntil(() -> holds("13900000013", 1, "1002", 2));

        openShelf(main);
        RecyclerView collected = page(0);
        idleUntil(() -> texts(collected).contains("樱花恋曲"));
        assertTrue(texts(collected).toString(), texts(collected).contains("2章/3章"));

        shelf.getView().findViewById(R.id.tv_history_tab).performClick();
        RecyclerView history = page(1);
        idleUntil(() -> texts(history).contains("樱花恋曲"));
        assertTrue(texts(history).contains("2章/3章"));
        history.getChildAt(0).findViewById(R.id.tv_continue).performClick();
        NovelV2DetailResponseDto chapter = (NovelV2DetailResponseDto) nextIntent(NovelImagesActivity.class)
                .getSerializableExtra("detailDto");
        assertEquals(2, chapter.detail.sectionnum);
    }

    @Test
    public void deletingInEditModeRemovesTheRecordsOnScreenAndInTheStandIn() {
        signIn("13800000003");   // has collected and read 星海少年
        openShelf(Robolectric.buildActivity(MainActivity.class).setup().get());
        View edit = shelf.getView().findViewById(R.id.iv_edt);
        RecyclerView collected = page(0);
        // The page's root two levels up holds the edit bar's delete button.
        View collectedPage = (View) collected.getParent().getParent();
        idleUntil(() -> texts(collected).contains("星海少年"));

        edit.performClick();
        // A delete with nothing selected only shows a toast and removes nothing.
        collectedPage.findViewById(R.id.view_delete).performClick();
        idleUntil(() -> "您还没有选择任何目标哟~".equals(ShadowToast.getTextOfLatestToast()));
        // In edit mode a tap selects the row.
        collected.getChildAt(0).performClick();
        collectedPage.findViewById(R.id.view_delete).performClick();
        confirm();
        idleUntil(() -> texts(collected).contains("亲，您的书架空空滴"));
        assertFalse(holds("13800000003", 2, "1001", 0));
        // Deleting a collection leaves that book's reading record in place.
        assertTrue(holds("13800000003", 1, "1001", 0));
        // The edit button stays visible when the list is empty.
        assertEquals(View.VISIBLE, edit.getVisibility());

        shelf.getView().findViewById(R.id.tv_history_tab).performClick();
        RecyclerView history = page(1);
        View historyPage = (View) history.getParent().getParent();
        idleUntil(() -> texts(history).contains("星海少年"));
        edit.performClick();
        // On the history page the selection is made with view_check, not by tapping a row.
        historyPage.findViewById(R.id.view_check).performClick();
        historyPage.findViewById(R.id.view_delete).performClick();
        confirm();
        idleUntil(() -> texts(history).contains("亲，您的书架空空滴"));
        assertFalse(holds("13800000003", 1, "1001", 0));
    }

    @Test
    public void aGuestsShelfAsksToSignIn() {
        // No sign-in, so the shelf is a guest's.
        openShelf(Robolectric.buildActivity(MainActivity.class).setup().get());
        RecyclerView collected = page(0);
        idleUntil(() -> texts(collected).contains("亲，请先登录哦"));
    }
}
