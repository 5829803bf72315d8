/*
 * Robolectric tests of the shared list and title-bar bases on a BaseActivity whose view tree is
 * built in code. The first test feeds NovelSectionsAdapter a header and two chapters, then walks
 * its footer through loading, end of list and loading again before emptying the data. The second
 * sets the title bar's texts and both kinds of left-click listener and checks the order they fire
 * in. Each test reads the list's children only after running the main looper.
 */
package com.custom.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.custom.widget.MyRecyclerView;
import com.ui.activity.basis.BaseActivity;
import com.ui.adapter.longcartoon.NovelSectionsAdapter;
import com.ui.widget.TitlebarNormal;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.SectionV2Dto;

import nordaria.util.RecyclerRefreshHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The chapter list and the title bar on a BaseActivity screen, through RecyclerViewAdapter and
 * TopTitleBar as the screens use them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListBasesTest {

    /**
     * Host screen with no layout file: a vertical LinearLayout holding the title bar over the
     * list, both kept in package-visible fields so the tests reach them directly.
     */
    public static class HostActivity extends BaseActivity {
        TitlebarNormal titleBar;
        MyRecyclerView recyclerView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate and before any view is constructed, so the
            // title bar and list created below resolve AppTheme's attributes.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            titleBar = new TitlebarNormal(this);
            recyclerView = new MyRecyclerView(this);
            // Without a layout manager a RecyclerView lays out no children, and every child count
            // asserted below would be zero.
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            root.addView(titleBar);
            // -1 is MATCH_PARENT for width and height, giving the list the space below the title
            // bar.
            root.addView(recyclerView, new LinearLayout.LayoutParams(-1, -1));
            setContentView(root);
        }
    }

    /**
     * A chapter with only its name and price set; price 0 shows as 免费 and 10 as 10瓜币 in the row
     * assertions.
     */
    private static SectionV2Dto section(String name, long price) {
        SectionV2Dto dto = new SectionV2Dto();
        dto.titlename = name;
        dto.paymoney = price;
        return dto;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Runs queued main-looper work so adapter changes are laid out before child views are read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chapterListShowsHeaderRowsFooterAndEmptyView() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        MyRecyclerView list = activity.recyclerView;
        List<SectionV2Dto> chapters = new ArrayList<>(Arrays.asList(section("第1话", 0), section("第2话", 10)));
        NovelSectionsAdapter adapter = new NovelSectionsAdapter(chapters);
        final List<SectionV2Dto> clicked = new ArrayList<>();
        adapter.setListener(new NovelSectionsAdapter.OnSectionClickListener() {
            @Override
            public void onSectionClick(int position, SectionV2Dto dto) {
                clicked.add(dto);
            }
        });
        // One-element array so the anonymous listener can count clicks through a final reference.
        final int[] footerClicks = {0};
        adapter.setOnFooterClickListener(new RecyclerViewAdapter.OnFooterClickListener() {
            @Override
            public void onFooterClick() {
                footerClicks[0]++;
            }
        });
        adapter.setHeaderText("共2话");
        list.setAdapter(adapter);
        idle();

        // header, two chapters, and the loading footer while more pages may come
        assertEquals(4, list.getChildCount());
        // Child indexes follow adapter positions here: 0 header, 1 and 2 chapters, 3 footer.
        assertEquals("共2话", text(list.getChildAt(0), R.id.tv_header));
        assertEquals("第1话", text(list.getChildAt(1), R.id.tv_name));
        assertEquals("免费", text(list.getChildAt(1), R.id.tv_desc));
        assertEquals("10瓜币", text(list.getChildAt(2), R.id.tv_desc));
        View footer = list.getChildAt(3);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.pb_loading).getVisibility());
        assertEquals(activity.getString(R.string.requesting), text(footer, R.id.tv_footer));

        // a row click reports the chapter of that row, not of the header's position
        list.getChildAt(2).performClick();
        // List child 2 is adapter position 2; with the one header before it, the chapter reported
        // is chapters index 1, the very object passed in.
        assertSame(chapters.get(1), clicked.get(0));

        // the last page: the footer shows the end text instead of loading
        RecyclerRefreshHelper.finishRefreshError(list, null, adapter, "没有更多了");
        idle();
        footer = list.getChildAt(3);
        assertEquals("没有更多了", text(footer, R.id.tv_footer));
        assertEquals(View.GONE, footer.findViewById(R.id.pb_loading).getVisibility());
        // The footer still takes clicks in its end state; one click counts once.
        footer.performClick();
        assertEquals(1, footerClicks[0]);

        // a new load-more starts: loading again
        adapter.loadMoreComplete();
        idle();
        assertEquals(activity.getString(R.string.requesting), text(list.getChildAt(3), R.id.tv_footer));

        // an emptied list shows the empty view under the header, and no footer
        adapter.setEmptyView(R.mipmap.default5, "暂无章节");
        adapter.updateData(new ArrayList());
        idle();
        // Two children: the header and the empty view, with the footer gone.
        assertEquals(2, list.getChildCount());
        assertEquals("暂无章节", text(list.getChildAt(1), R.id.tv_empty));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_empty).getVisibility());
    }

    @Test
    public void titleBarShowsTitleAndReportsItsButtons() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        final HostActivity activity = controller.get();
        TitlebarNormal titleBar = activity.titleBar;
        final List<String> calls = new ArrayList<>();
        titleBar.setTitle("章节");
        titleBar.setRightText("提交");
        titleBar.setOnLeftClick(new ClickCallback() {
            @Override
            public void callback(Object... args) {
                calls.add("callback");
            }
        });
        titleBar.setDelegate(new TitlebarDelegate() {
            @Override
            public void onLeftClick() {
                calls.add("left");
                activity.finish();
            }

            @Override
            public void onRightClick() {
                calls.add("right");
            }

            @Override
            public void onRightClick2() {
            }

            @Override
            public void onTitleLongClick() {
            }
        });

        assertEquals("章节", text(titleBar, R.id.tv_title));
        View right = titleBar.findViewById(R.id.tv_right);
        assertEquals(View.VISIBLE, right.getVisibility());
        right.performClick();
        titleBar.findViewById(R.id.img_return).performClick();

        // The right button reports only to the delegate; the return button runs the ClickCallback
        // first, then the delegate's onLeftClick, which finishes the screen.
        assertEquals(Arrays.asList("right", "callback", "left"), calls);
        assertTrue(activity.isFinishing());
    }
}
