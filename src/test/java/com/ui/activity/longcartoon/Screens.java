package com.ui.activity.longcartoon;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ui.activity.MainActivity;

import alrenia.fanmugua.www.ScreenDriver;
import alrenia.fanmugua.www.util.NovelHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/**
 * Test steps shared by the book, reading and comment tests: opening a book as its card does, and
 * reading the texts and rows of a list by the id of their views.
 */
final class Screens {

    /** A comic card's tap on the home tab: NovelHelper opens the detail, whose data comes 80 ms later. */
    static BookDetailActivity openBook(String novelId) {
        return openBook(novelId, BookDetailActivity.class);
    }

    /** The same for a comic or a novel, whose detail screen is of the given class. */
    static <T extends Activity> T openBook(String novelId, Class<T> detailScreen) {
        MainActivity main = ScreenDriver.open(MainActivity.class, null);
        NovelHelper.openNovelById(main, novelId);
        T book = ScreenDriver.next(detailScreen);
        // Idles 100 ms, longer than the 80 ms the detail's data takes, so the screen is returned
        // already filled.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return book;
    }

    /** The texts of every view with the id under root, in layout order. */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        // Texts come depth first, parent before children, which matches layout order.
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        // isShown is false for a hidden view or any view under a hidden parent, so hidden rows add
        // no text.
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
        // A row is a direct child of a RecyclerView. The first match in depth-first order is
        // returned, so an outer row that holds the text wins over any row nested in it.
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
