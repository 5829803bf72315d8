/*
 * Walks a short comic's detail screen with user 103 signed in before each test: opening it by
 * title through AppSteps, praising, collecting, commenting, following the author, paging comments,
 * and two special openings, a forwarded work and a notice. Every action clicks a view, then waits
 * with idleUntil until the store or the shown texts reflect the reply, since the screen's requests
 * finish asynchronously. comments reads the adapter's data rather than the laid-out views, so it
 * sees rows off screen, while shows and find work on what is drawn, which is why the list is
 * scrolled before each look.
 */
package com.ui.activity.shortcartoon;

import static alrenia.fanmugua.www.ScreenDriver.find;
import static alrenia.fanmugua.www.ScreenDriver.idleUntil;
import static alrenia.fanmugua.www.ScreenDriver.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.AppScreensTest;
import com.ui.activity.AppSteps;
import com.ui.fragment.channel.Screen;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.ScreenDriver;
import alrenia.fanmugua.www.dto.CommentsDto;
import alrenia.fanmugua.www.dto.TypeViewDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Models;

/**
 * Job 8: a short comic opened from its card on the home tab, then praised, collected, commented
 * on, and its author followed and unfollowed; what a forward and a notice open.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortNovelDetailActivityTest extends AppScreensTest {

    @Before
    public void signedIn() {
        // Signs in by phone before every test, so each test starts as user 103.
        ScreenDriver.signIn("13800000003");
    }

    @Test
    public void openPraiseCollectCommentFollowAndUnfollow() {
        ShortNovelDetailActivity detail = AppSteps.openShortComic("便利店夜话");
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        // the recommendations below the comic: the other short works and authors to follow
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Both texts exist only once the list has been scrolled to its last item, where those rows
        // sit.
        idleUntil(() -> shows(detail, "猫咪的一天") && shows(detail, "漫画家B"));

        // The comic opened by that title is novel 2002; the praise, collect and comment checks all
        // use that id.
        Models.Novel comic = store.novel("2002");
        detail.findViewById(R.id.iv_prise).performClick();
        // praises holds user ids, and 103 appears in it once the praise reply is handled.
        idleUntil(() -> comic.praises.contains("103"));

        detail.findViewById(R.id.iv_collect).performClick();
        // A collect is kept as a record of type 2 for this user and novel.
        idleUntil(() -> store.records.stream().anyMatch(r -> "103".equals(r.userid) && "2002".equals(r.novelid) && r.recordType == 2));

        detail.findViewById(R.id.view_comment).performClick();
        // The comment input is the dialog that the click has just shown.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_content)).setText("深夜的便利店真温暖");
        input.findViewById(R.id.tv_send).performClick();
        idleUntil(() -> store.comments.stream().anyMatch(c -> "2002".equals(c.novelid) && "103".equals(c.userid)
                && "深夜的便利店真温暖".equals(c.detail)));
        // the list grows as the comments are reloaded: each look goes to its end
        idleUntil(() -> {
            // The item count is read again on every try because reloaded comments keep growing the
            // list, so a position taken once could stop short of the new comment.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return shows(detail, "深夜的便利店真温暖");
        });

        // the reader follows the author already (seed): unfollowing asks first, following does not
        list.scrollToPosition(0);
        // Back at the top, the author row shows the followed label because the seed already has
        // 103 following 101.
        idleUntil(() -> shows(detail, "已关注"));
        // find returns the views showing that text; the first match is taken as the author's
        // follow button.
        find(detail.getWindow().getDecorView(), "已关注").get(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> shows(detail, "关注"));
        assertFalse(follows("103", "101"));

        // The same search now finds the plain follow label, and one click follows again without a
        // dialog.
        find(detail.getWindow().getDecorView(), "关注").get(0).performClick();
        idleUntil(() -> shows(detail, "已关注"));
        assertTrue(follows("103", "101"));
    }

    @Test
    public void commentsPageOnAndAfterAPostEachComesOnceAndAnAvatarOpensTheOwnersHome() {
        // six comments on the comic: a page of five, then one more
        for (int i = 1; i <= 5; i++) {
            // Five more comments by user 104 on novel 2001, ids ending 1 to 5, createtime rising
            // with i; with the one comment already seeded that makes six, so the first page holds
            // five and a second fetch brings the last.
            Models.Comment older = new Models.Comment();
            older.commentid = "390" + i;
            older.novelid = "2001";
            older.userid = "104";
            older.detail = "第" + i + "条";
            older.code = 2;
            older.createtime = "2024-04-0" + i + " 08:00:00";
            store.comments.add(older);
        }
        ShortNovelDetailActivity detail = AppSteps.openShortComic("猫咪的一天");
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        // First page: exactly five comment rows.
        idleUntil(() -> comments(list).size() == 5);
        idleUntil(() -> {
            // Swiping to the end asks for the next page; the oldest comment sits on it, so its
            // arrival shows the second page was loaded.
            Screen.swipeToEnd(list);
            return comments(list).contains("第1条");
        });

        detail.findViewById(R.id.view_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_content)).setText("猫咪晒太阳");
        input.findViewById(R.id.tv_send).performClick();
        // the first page again, each comment once, under the server's new count; then the rest pages on
        idleUntil(() -> comments(list).contains("猫咪晒太阳"));
        // After posting, the list restarts at page one: the new comment first, then newest to
        // oldest, each once; page one holds five of the seven.
        assertEquals(Arrays.asList("猫咪晒太阳", "猫猫好可爱", "第5条", "第4条", "第3条"), comments(list));
        list.scrollToPosition(0);
        // Looks up the header row with the new total: six comments plus the one just posted.
        Screen.row(list, "共7条评论");
        idleUntil(() -> {
            Screen.swipeToEnd(list);
            // Seven rows means the reloaded first page of five plus the two older comments from
            // the next page.
            return comments(list).size() == 7;
        });

        // a comment row's avatar opens the comic's owner's home
        Screen.row(list, "第1条").findViewById(R.id.iv_head).performClick();
        // Although that comment was written by 104, the home opened must be 101's, with 便利店夜话
        // among its works.
        UserHomeActivity home = ScreenDriver.next(UserHomeActivity.class);
        idleUntil(() -> shows(home, "瓜主小A") && shows(home, "便利店夜话"));
    }

    /** The texts of the list's comment rows, in order. */
    private static List<String> comments(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Walks the adapter's whole data list; only entries of type -1004 are read, and each of
        // those must carry a CommentsDto or the cast throws.
        for (Object row : ((RecyclerViewAdapter) list.getAdapter()).getData()) {
            if (((TypeViewDto) row).type == -1004) {
                texts.add(((CommentsDto) ((TypeViewDto) row).data).detail);
            }
        }
        return texts;
    }

    @Test
    public void aForwardedComicOpensItsSource() {
        // Novel 2201 belongs to 104, points at 2001 through novel_sourceid and reuses the source's
        // image, so its card can be found and opened by its own title.
        Models.Novel relay = new Models.Novel();
        relay.novelid = "2201";
        relay.novelname = "转发：猫咪的一天";
        relay.ownerid = "104";
        relay.code = 2;
        relay.novel_display = 1;
        relay.novel_sourceid = "2001";
        relay.imgurl = store.novel("2001").imgurl;
        relay.createtime = "2024-07-01 10:00:00";
        store.novels.add(relay);

        ShortNovelDetailActivity detail = AppSteps.openShortComic("转发：猫咪的一天");
        // The screen runs with the source's id: the intent extra reads 2001, not 2201, and the
        // source's title is shown.
        assertEquals("2001", detail.getIntent().getStringExtra("novelid"));
        idleUntil(() -> shows(detail, "猫咪的一天"));
    }

    @Test
    public void aNoticeShowsWithoutRecommendations() {
        // as the message list hands a notice over
        NovelV2Dto notice = new NovelV2Dto();
        // Only an id and code 4 are set; the title shown must come from the detail that the screen
        // fetches.
        notice.novelid = "4001";
        notice.code = 4;
        ShortNovelDetailActivity.start(RuntimeEnvironment.getApplication(), notice);
        ShortNovelDetailActivity detail = ScreenDriver.next(ShortNovelDetailActivity.class);
        idleUntil(() -> shows(detail, "系统公告：新功能上线"));

        RecyclerView.Adapter<?> list = ((RecyclerView) detail.findViewById(R.id.recycler_view)).getAdapter();
        // Every item in the adapter is checked, laid out or not; no item may have view type -1001
        // or -1006.
        for (int i = 0; i < list.getItemCount(); i++) {
            assertTrue(list.getItemViewType(i) != -1001 && list.getItemViewType(i) != -1006);
        }
    }

    private boolean follows(String user, String author) {
        // The arguments are on the left of equals, so a record with a null id simply fails to
        // match.
        return store.follows.stream().anyMatch(f -> user.equals(f.user_id) && author.equals(f.follow_userid));
    }
}
