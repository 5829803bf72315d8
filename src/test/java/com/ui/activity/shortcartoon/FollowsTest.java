/*
 * Drives the follow screens through their views and checks each change against the shared store
 * from AppScreensTest. Each test signs a seeded user in on the me tab, clicks into
 * UserFriendsActivity or UserHomeActivity, then waits with idleUntil until the asynchronous
 * replies reach the views, and reads both the labels and store.follows. friend and rowWith search
 * only the rows a RecyclerView has laid out, so every click on a row is preceded by a wait for
 * that row. pullToRefresh makes the me tab reload, so its counts catch up with the store.
 */
package com.ui.activity.shortcartoon;

import static alrenia.fanmugua.www.ScreenDriver.idleUntil;
import static alrenia.fanmugua.www.ScreenDriver.nextStarted;
import static alrenia.fanmugua.www.ScreenDriver.open;
import static alrenia.fanmugua.www.ScreenDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.ui.AppScreensTest;
import com.ui.activity.MainActivity;

import alrenia.fanmugua.www.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Follows, fans and a user's home: the lists from User/UserFollow_Head, following and
 * unfollowing there and on the home page, and the counts the me tab shows.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowsTest extends AppScreensTest {

    /**
     * True when store.follows holds a record with exactly this user_id and follow_userid; equals
     * is called on each record's own ids, so no record may carry a null id here.
     */
    private boolean follows(String user, String followed) {
        return store.follows.stream().anyMatch(f -> f.user_id.equals(user) && f.follow_userid.equals(followed));
    }

    /** The row of the current page's list showing this name. */
    private static View friend(UserFriendsActivity friends, String name) {
        // Reads the fragment for the page the pager currently shows; a null view means that page
        // is not laid out yet, and returning null lets idleUntil keep waiting.
        ViewPager pager = friends.findViewById(R.id.vPager);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        if (page == null) {
            return null;
        }
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Only attached children are scanned, so a row scrolled out of view counts as absent; rows
        // without a tv_name view are skipped rather than compared.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.tv_name) != null && name.equals(text(row, R.id.tv_name))) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void unfollowAndFollowBackFromTheFollowsList() throws Exception {
        // User 104 starts with two follows, so the focus count reads 2 before anything changes.
        MainActivity main = signedInMeTab("13800000004", "读者D");
        assertEquals("2", text(me(main), R.id.tv_focus));
        me(main).findViewById(R.id.view_focus).performClick();
        UserFriendsActivity friends = open(UserFriendsActivity.class, nextStarted(UserFriendsActivity.class));
        // The focus entry opens the pager on its first page, index 0; the fans entry in the next
        // test opens index 1.
        assertEquals(0, ((ViewPager) friends.findViewById(R.id.vPager)).getCurrentItem());
        idleUntil("the follows", () -> friend(friends, "瓜主小A") != null && friend(friends, "漫画家B") != null);
        assertEquals("已关注", text(friend(friends, "瓜主小A"), R.id.tv_focus));

        // unfollowing asks first
        friend(friends, "瓜主小A").findViewById(R.id.tv_focus).performClick();
        // The confirmation is the latest dialog shown; the label switches back to the follow text
        // only once the unfollow reply has been handled.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idleUntil("the unfollow", () -> "关注".equals(text(friend(friends, "瓜主小A"), R.id.tv_focus)));
        assertFalse(follows("104", "101"));

        // the me tab counts it once reloaded (pulled down)
        pullToRefresh(main);
        // The me tab reads its counts when it loads, so the drop from 2 to 1 can only appear after
        // the reload started above.
        idleUntil("the me tab's follow count", () -> text(me(main), R.id.tv_focus).equals("1"));

        // Following back needs no confirmation: one click on the same row's button restores the
        // 104 to 101 record.
        friend(friends, "瓜主小A").findViewById(R.id.tv_focus).performClick();
        idleUntil("the follow", () -> "已关注".equals(text(friend(friends, "瓜主小A"), R.id.tv_focus)));
        assertTrue(follows("104", "101"));
    }

    @Test
    public void ownFansAreListedWithoutFollowButtons() {
        // User 101's fans include users 103 and 104, so both rows must appear on the fans page.
        MainActivity main = signedInMeTab("13800000001", "瓜主小A");
        me(main).findViewById(R.id.view_fans).performClick();
        UserFriendsActivity friends = open(UserFriendsActivity.class, nextStarted(UserFriendsActivity.class));
        assertEquals(1, ((ViewPager) friends.findViewById(R.id.vPager)).getCurrentItem());
        idleUntil("the fans", () -> friend(friends, "读者C") != null && friend(friends, "读者D") != null);
        // Each fan row's intro shows that user's own fan count.
        assertEquals("粉丝: 0", text(friend(friends, "读者C"), R.id.tv_intro));
        // On one's own fans list the follow button of a row is GONE, not merely disabled.
        assertEquals(View.GONE, friend(friends, "读者D").findViewById(R.id.tv_focus).getVisibility());
    }

    /**
     * Pulls the me tab down. Robolectric draws no frames, so the spinner's animation never ends,
     * where the layout tells its listener; the listener is told here as that end would.
     */
    private static void pullToRefresh(MainActivity main) throws Exception {
        SwipeRefreshLayout layout = me(main).findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // The drag starts at y=10, moves in 40-pixel steps from 30 to 810 with event times rising
        // by the same amounts, then lifts at 810: a pull of 800 pixels, which must leave the
        // layout refreshing after ACTION_UP.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 810; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 810, 0));
        assertTrue(layout.isRefreshing());
        // The listener is private to SwipeRefreshLayout, so it is read from its mListener field by
        // reflection; getDeclaredField throws NoSuchFieldException if the library has no field of
        // that name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The first row of the list holding a view with this id. */
    private static View rowWith(RecyclerView list, int id) {
        // Returns the first attached child that contains the id anywhere in its subtree, or null
        // while no such row is laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void anAuthorsHomeShowsTheirWorksAndFollows() {
        MainActivity main = signedInMeTab("13800000003", "读者C");
        // User 103 opens novel 2003; in its detail list the row holding view_item leads to the
        // author's home.
        ShortNovelDetailActivity.startByNovelId(main, "2003", null);
        ShortNovelDetailActivity detail = open(ShortNovelDetailActivity.class, nextStarted(ShortNovelDetailActivity.class));
        RecyclerView content = detail.findViewById(R.id.recycler_view);
        idleUntil("the author row", () -> rowWith(content, R.id.view_item) != null);
        rowWith(content, R.id.view_item).findViewById(R.id.view_item).performClick();

        // The intent the detail page sent is kept, so the home is built from those same extras.
        Intent request = nextStarted(UserHomeActivity.class);
        UserHomeActivity home = open(UserHomeActivity.class, request);
        assertEquals("漫画家B", text(home, R.id.tv_name));
        // Author 102 has one fan before the follow; the click below must raise the label to 2 on
        // the same screen.
        assertEquals("1 粉丝", text(home, R.id.tv_fans));
        RecyclerView works = home.findViewById(R.id.recycler_view);
        idleUntil("the works", () -> rowWith(works, R.id.tv_title) != null);
        assertEquals("星港速写", text(rowWith(works, R.id.tv_title), R.id.tv_title));

        home.findViewById(R.id.tv_follow).performClick();
        idleUntil("the follow", () -> "已关注".equals(text(home, R.id.tv_follow)));
        // The store now holds 103 following 102, matching the relabelled button.
        assertTrue(follows("103", "102"));
        assertEquals("2 粉丝", text(home, R.id.tv_fans));
        // the detail page that asked reloads
        assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
    }
}
