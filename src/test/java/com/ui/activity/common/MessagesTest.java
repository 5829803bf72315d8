/*
 * Drives the notice list and the message centre through the real screens, checking that opening an
 * unread item clears its marker, records the read in the shared store and lowers the unread
 * badges. Each test signs in with signedInMeTab, clicks a me-menu entry, opens the activity that
 * click started and waits with idleUntil, because the lists load asynchronously.
 */
package com.ui.activity.common;

import static alrenia.fanmugua.www.ScreenDriver.idleUntil;
import static alrenia.fanmugua.www.ScreenDriver.nextStarted;
import static alrenia.fanmugua.www.ScreenDriver.open;
import static alrenia.fanmugua.www.ScreenDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.AppScreensTest;
import com.ui.activity.MainActivity;
import com.ui.activity.longcartoon.BookDetailActivity;
import com.ui.activity.shortcartoon.ShortNovelDetailActivity;
import com.ui.viewholder.BaseRecyclerViewHolder;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.NoticeDto;

import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Models.Message;
import standin.Models.Notice;

/**
 * Notices and the message centre: the stand-in's items, read one by one, and the unread
 * counts of the tab bar and the me menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppScreensTest {

    /**
     * Reads the fourth tab's red number. It is trimmed because badge text can carry spaces around
     * it, as the me menu's badge does when it reads " 1 ".
     */
    private static String tabBadge(MainActivity main) {
        return text(main.findViewById(R.id.view_tab4), R.id.tv_red_number).trim();
    }

    /** The row of the list whose item matches, scrolled into view. */
    private static View row(RecyclerView list, Predicate<Object> item) {
        // Searches the adapter's data rather than the views, because a RecyclerView has children
        // only for the rows on screen; each matching position is scrolled to so that its row gets
        // bound.
        List<?> items = ((RecyclerViewAdapter) list.getAdapter()).getData();
        for (int i = 0; i < items.size(); i++) {
            if (item.test(items.get(i))) {
                list.scrollToPosition(i);
                // The condition is already true; the call sits between the scroll and the reading
                // of the children below, so the scroll is processed first.
                idleUntil("the row", () -> true);
            }
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            // Rows are matched by the holder's bound data, because after scrolling a child's index
            // is no longer its adapter position.
            if (holder instanceof BaseRecyclerViewHolder && item.test(((BaseRecyclerViewHolder) holder).data)) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no such row");
    }

    @Test
    public void aNoticeIsMarkedReadAndOpensItsBook() {
        MainActivity main = signedInMeTab("13800000003", "读者C");
        // one unread message and four unread notices
        idleUntil("the tab badge", () -> tabBadge(main).equals("5"));

        menuEntry(main, "系统消息").performClick();
        MessageActivity notices = open(MessageActivity.class, nextStarted(MessageActivity.class));
        RecyclerView list = notices.findViewById(R.id.recycler_view);
        // Checks the adapter first, because it is null until the first load ends and the size call
        // would otherwise throw.
        idleUntil("the notices", () -> list.getAdapter() != null && ((RecyclerViewAdapter) list.getAdapter()).getData().size() == 4);

        Predicate<Object> reminder = n -> "7004".equals(((NoticeDto) n).notice_id);
        assertEquals(View.VISIBLE, row(list, reminder).findViewById(R.id.iv_new).getVisibility());
        // The row is looked up again rather than reused, because a recycled view may by now be
        // bound to another item.
        row(list, reminder).performClick();
        assertEquals("1001", nextStarted(BookDetailActivity.class).getStringExtra("novelId"));
        // Once the notice is read, its marker becomes INVISIBLE, not GONE.
        idleUntil("the notice read", () -> row(list, reminder).findViewById(R.id.iv_new).getVisibility() == View.INVISIBLE);
        // Reads are keyed as the reader id and the notice id joined by a colon.
        assertTrue(store.noticeReads.containsKey("103:7004"));
        // Reading one notice leaves one message and three notices unread: 5 - 1 = 4.
        idleUntil("the tab badge to drop", () -> tabBadge(main).equals("4"));
    }

    @Test
    public void aRecommendNoticeOfOneBookIsListed() {
        // The notice is added to the store before sign-in, so the list's first load already holds
        // five notices.
        Notice single = new Notice();
        single.notice_id = "7005";
        single.notice_type = 2;
        single.notice_title = "今日推荐";
        single.notice_createtime = "2024-06-06 09:00:00";
        single.items.add("1002");
        store.notices.add(single);
        MainActivity main = signedInMeTab("13800000003", "读者C");

        menuEntry(main, "系统消息").performClick();
        MessageActivity notices = open(MessageActivity.class, nextStarted(MessageActivity.class));
        RecyclerView list = notices.findViewById(R.id.recycler_view);
        idleUntil("the notices", () -> list.getAdapter() != null && ((RecyclerViewAdapter) list.getAdapter()).getData().size() == 5);
        View recommend = row(list, n -> "7005".equals(((NoticeDto) n).notice_id));
        // The row shows the name of the one book listed in items, not its id.
        assertEquals("樱花恋曲", text(recommend, R.id.tv_title_1));
    }

    @Test
    public void aMessageIsMarkedReadAndItsWorkOpens() {
        MainActivity main = signedInMeTab("13800000003", "读者C");
        assertEquals(" 1 ", text(menuRow(main, "消息中心"), R.id.tv_red_number));
        menuEntry(main, "消息中心").performClick();
        MessageCenterActivity centre = open(MessageCenterActivity.class, nextStarted(MessageCenterActivity.class));
        RecyclerView list = centre.findViewById(R.id.recycler_view);
        idleUntil("the messages", () -> list.getChildCount() > 0);

        View reply = list.getChildAt(0);
        assertEquals("漫画家B", text(reply, R.id.tv_name));
        assertEquals("谢谢支持，周一更新", text(reply, R.id.tv_content));
        assertEquals("星海少年", text(reply, R.id.tv_content_forword));
        assertEquals(View.VISIBLE, reply.findViewById(R.id.tv_red_number).getVisibility());

        reply.performClick();
        Message message = store.messages.get(0);
        // Unlike the notice marker, this marker becomes GONE once the message is read.
        idleUntil("the message read", () -> list.getChildAt(0).findViewById(R.id.tv_red_number).getVisibility() == View.GONE);
        assertTrue(message.isread);
        idleUntil("the me menu badge to go", () -> menuRow(main, "消息中心").findViewById(R.id.tv_red_number).getVisibility() == View.GONE);
        // The tab badge now counts only the four unread notices.
        assertEquals("4", tabBadge(main));

        list.getChildAt(0).findViewById(R.id.cl_forword).performClick();
        // The short-comic detail screen takes its id under novelid, not under novelId as the book
        // screen does.
        assertEquals("1001", nextStarted(ShortNovelDetailActivity.class).getStringExtra("novelid"));
    }
}
