/*
 * Runs the book's comment features through the real screens on a tall screen: writing a comment
 * from a chapter's end, replying, giving and taking back praise, deleting a reply, scoring, and
 * refusing an empty comment. Each test signs in, opens book 1001 with openBook, waits with
 * idleUntil for a row that holds a known text, then clicks through to the activity that next
 * returns. Every outcome is checked twice, on screen and in store, which records what the app
 * sent. When a change must show, the screen is opened again rather than refreshed.
 */
package com.ui.activity.longcartoon;

import static alrenia.fanmugua.www.ScreenDriver.idleUntil;
import static alrenia.fanmugua.www.ScreenDriver.next;
import static com.ui.activity.longcartoon.Screens.openBook;
import static com.ui.activity.longcartoon.Screens.row;
import static com.ui.activity.longcartoon.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ui.AppScreensTest;
import com.ui.activity.common.ArticleCommentDetailActivity;
import com.willy.ratingbar.ScaleRatingBar;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.ScreenDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 7: comments on a book, replies, praise, deleting one's own, and the score.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CommentsTest extends AppScreensTest {

    /** 读者C: no coins, 星海少年 on the shelf with its chapter 2 last read. */
    private static final String READER_C = "13800000003";

    /**
     * Fills in the text and presses the title bar's send button without waiting, so callers must
     * wait on isFinishing or on a toast.
     */
    private static void send(CommentActivity writer, String text) {
        ((EditText) writer.findViewById(R.id.edt_content)).setText(text);
        writer.findViewById(R.id.tv_right).performClick();
    }

    @Test
    public void commentIsListedAndItsReplyShowsUnderIt() {
        ScreenDriver.signIn(READER_C);
        BookDetailActivity book = openBook("1001");
        // the chapter's comments heading, below its images, writes a comment on the chapter
        book.findViewById(R.id.ll_read).performClick();
        NovelImagesActivity reader = next(NovelImagesActivity.class);
        RecyclerView chapter = reader.findViewById(R.id.recycler_view);
        // The comments heading comes after the chapter's images, so the list is scrolled to its
        // last item before the test looks for the heading.
        chapter.scrollToPosition(chapter.getAdapter().getItemCount() - 1);
        idleUntil("the comments heading", () -> reader.findViewById(R.id.cl_comments) != null);
        reader.findViewById(R.id.cl_comments).performClick();
        CommentActivity writer = next(CommentActivity.class);
        send(writer, "第二话画得真好");
        // The writer finishes after a successful send, so isFinishing marks the request as done.
        idleUntil("the comment sent", writer::isFinishing);
        // sectionnum 2 is the chapter that ll_read opened, the one the reader last read.
        assertTrue(store.comments.stream().anyMatch(c -> "第二话画得真好".equals(c.detail) && c.sectionnum == 2));

        // The book is opened again so that its comment list loads afresh and includes the new
        // comment.
        BookDetailActivity again = openBook("1001");
        View list = again.findViewById(R.id.vPager);
        idleUntil("the comment listed", () -> row(list, R.id.tv_desc, "第二话画得真好") != null);
        // The reply icon on a comment's row opens the writer as a reply to that comment.
        row(list, R.id.tv_desc, "第二话画得真好").findViewById(R.id.iv_comment).performClick();
        CommentActivity replier = next(CommentActivity.class);
        send(replier, "同感");
        idleUntil("the reply sent", replier::isFinishing);

        BookDetailActivity third = openBook("1001");
        View comments = third.findViewById(R.id.vPager);
        idleUntil("the comment listed", () -> row(comments, R.id.tv_desc, "第二话画得真好") != null);
        View mine = row(comments, R.id.tv_desc, "第二话画得真好");
        // A reply shows under its comment as the name, a full-width colon and the text, and the
        // count line reads one reply.
        assertEquals("读者C ：同感", ((TextView) mine.findViewById(R.id.tv_comments)).getText().toString());
        assertEquals("共1条回复 >", ((TextView) mine.findViewById(R.id.tv_comment_numbers)).getText().toString());
    }

    @Test
    public void praiseThenUnpraiseMovesTheCount() {
        ScreenDriver.signIn(READER_C);
        View comments = openBook("1001").findViewById(R.id.vPager);
        idleUntil("the comment", () -> row(comments, R.id.tv_desc, "太好看了！等更新") != null);
        TextView count = row(comments, R.id.tv_desc, "太好看了！等更新").findViewById(R.id.tv_ups);
        // The seeded comment starts with one praise.
        assertEquals("1", count.getText().toString());

        // Praise is given through the count and taken back through the icon, so both click targets
        // are covered.
        count.performClick();
        idleUntil("the praise", () -> "2".equals(likes(comments)));
        // praises holds user ids, and 103 is the signed-in reader's id.
        assertTrue(store.comment("3001").praises.contains("103"));
        row(comments, R.id.tv_desc, "太好看了！等更新").findViewById(R.id.iv_ups).performClick();
        idleUntil("the praise taken back", () -> "1".equals(likes(comments)));
        assertFalse(store.comment("3001").praises.contains("103"));
    }

    /**
     * Finds the row again on each call, because the list may rebind it after the count changes.
     */
    private static String likes(View comments) {
        return ((TextView) row(comments, R.id.tv_desc, "太好看了！等更新").findViewById(R.id.tv_ups)).getText().toString();
    }

    @Test
    public void replyWriterDeletesTheirReply() {
        // 漫画家B wrote the reply under 读者C's comment
        ScreenDriver.signIn("13800000002");
        // The signed-in user wrote reply 3002 under comment 3001, so that reply's row shows a
        // close button.
        BookDetailActivity book = openBook("1001");
        View comments = book.findViewById(R.id.vPager);
        idleUntil("the comment", () -> row(comments, R.id.tv_desc, "太好看了！等更新") != null);
        // Clicking the comment body opens its detail screen with all of its replies.
        row(comments, R.id.tv_desc, "太好看了！等更新").performClick();
        ArticleCommentDetailActivity detail = next(ArticleCommentDetailActivity.class);
        View replies = detail.findViewById(R.id.recycler_view);
        idleUntil("the reply", () -> row(replies, R.id.tv_content, "谢谢支持，周一更新") != null);
        View close = row(replies, R.id.tv_content, "谢谢支持，周一更新").findViewById(R.id.iv_close);
        assertEquals(View.VISIBLE, close.getVisibility());

        close.performClick();
        // Deleting asks for confirmation first, and btnOk confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // Afterwards the replies header counts zero and the store no longer holds 3002.
        idleUntil("the reply gone", () -> texts(replies, R.id.tv_replys_nums).contains("相关回复共0条"));
        assertNull(store.comment("3002"));
    }

    @Test
    public void generalReplyBarRepliesToTheMainCommentAfterASubReply() {
        ScreenDriver.signIn(READER_C);
        View comments = openBook("1001").findViewById(R.id.vPager);
        idleUntil("the comment", () -> row(comments, R.id.tv_desc, "太好看了！等更新") != null);
        row(comments, R.id.tv_desc, "太好看了！等更新").performClick();
        ArticleCommentDetailActivity detail = next(ArticleCommentDetailActivity.class);
        View replies = detail.findViewById(R.id.recycler_view);
        idleUntil("the reply", () -> row(replies, R.id.tv_content, "谢谢支持，周一更新") != null);
        // answering 漫画家B's reply first, then the bar at the bottom ("回复点什么...")
        row(replies, R.id.tv_content, "谢谢支持，周一更新").performClick();
        // Clicking a reply opens a dialog addressed to that reply, so whatever is sent from it has
        // parentid 3002.
        Dialog toReply = ShadowDialog.getLatestDialog();
        ((EditText) toReply.findViewById(R.id.edt_content)).setText("周一见");
        toReply.findViewById(R.id.tv_send).performClick();
        idleUntil("the sub-reply sent", () -> store.comments.stream().anyMatch(c -> "周一见".equals(c.detail) && "3002".equals(c.parentid)));
        // After the sub-reply, the bottom bar must address the main comment again, so its reply
        // gets parentid 3001, not 3002.
        detail.findViewById(R.id.view_comment).performClick();
        Dialog toComment = ShadowDialog.getLatestDialog();
        ((EditText) toComment.findViewById(R.id.edt_content)).setText("再补一句");
        toComment.findViewById(R.id.tv_send).performClick();
        idleUntil("the reply sent", () -> store.comments.stream().anyMatch(c -> "再补一句".equals(c.detail)));
        assertEquals("3001", store.comments.stream().filter(c -> "再补一句".equals(c.detail)).findFirst().get().parentid);
    }

    @Test
    public void scoreIsSentAsTenPointGrade() {
        ScreenDriver.signIn(READER_C);
        BookDetailActivity book = openBook("1001");
        View header = book.findViewById(R.id.vPager);
        idleUntil("the score row", () -> header.findViewById(R.id.view_score) != null);
        header.findViewById(R.id.view_score).performClick();
        ScoreActivity score = next(ScoreActivity.class);
        ((ScaleRatingBar) score.findViewById(R.id.simpleRatingBar)).setRating(4f);
        // Four of five stars becomes a ten-point grade, 4 × 2 = 8, shown with its label.
        assertEquals("较好(8分)", ((TextView) score.findViewById(R.id.tv_desc)).getText().toString());
        ((EditText) score.findViewById(R.id.edt_content)).setText("节奏很好");
        score.findViewById(R.id.tv_right).performClick();
        idleUntil("the score sent", score::isFinishing);
        // Scores are stored per user id and compared exactly.
        assertEquals(8.0, store.novel("1001").scores.get("103"), 0.0);
    }

    @Test
    public void emptyCommentIsRefusedBeforeSending() {
        ScreenDriver.signIn(READER_C);
        BookDetailActivity book = openBook("1001");
        View comments = book.findViewById(R.id.vPager);
        idleUntil("the comment", () -> row(comments, R.id.tv_desc, "太好看了！等更新") != null);
        row(comments, R.id.tv_desc, "太好看了！等更新").findViewById(R.id.iv_comment).performClick();
        CommentActivity writer = next(CommentActivity.class);
        // The count is taken after the writer opened, so only sends from this screen would change
        // it.
        int before = store.comments.size();
        send(writer, "");
        // A toast refuses the comment before sending; the writer stays open and the store gains
        // nothing.
        idleUntil("the message", () -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(writer.isFinishing());
        assertEquals(before, store.comments.size());
    }
}
