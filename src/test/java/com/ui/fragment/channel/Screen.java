package com.ui.fragment.channel;

import static alrenia.fanmugua.www.ScreenDriver.idleUntil;
import static alrenia.fanmugua.www.ScreenDriver.shows;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * What a user of the channel screens does: finds a list's row, swipes a list, reads a tab pager's
 * page.
 */
public final class Screen {

    /** The list's row showing this text, scrolled into sight. */
    public static View row(RecyclerView list, String text) {
        // A one-slot array so the lambda can hand the row out.
        View[] found = new View[1];
        idleUntil("a row with \"" + text + "\"", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            // Half a height per try, so no row can pass out of sight between two checks.
            list.scrollBy(0, list.getHeight() / 2);
            return false;
        });
        return found[0];
    }

    /** A finger swiping the list up to its end and letting go. */
    public static void swipeToEnd(RecyclerView list) {
        // Starts 10px above the list's bottom and moves up 400px every 10ms for 50 steps.
        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, list.getHeight() - 10, 0));
        for (int i = 1; i <= 50; i++) {
            t += 10;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, list.getHeight() - 10 - i * 400, 0));
        }
        // The last move comes 500ms later at the same point, so no speed is left and lifting does
        // not fling.
        t += 500;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, list.getHeight() - 10 - 50 * 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, list.getHeight() - 10 - 50 * 400, 0));
    }

    /** The page a tab pager shows, which its fragment adapter made. */
    public static View currentPage(ViewPager pager) {
        // The pager's adapter must be a FragmentPagerAdapter, or the cast throws.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private Screen() {
    }
}
