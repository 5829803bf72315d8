/*
 * Robolectric tests for the actions on cards in the home channel's 短漫 feed, run as the account
 * 13800000003, whose id in store is 103. Each test opens the channel, waits for its cards, and
 * clicks views inside a card found by its title. It then checks both that the card leaves the feed
 * and the record left in store. The first test ends by requesting the feed directly through
 * ApiRequests, to show that the acted-on novels stay out of a fresh load. The second test covers
 * the report dialog's refusal without a reason and its free-text reason path.
 */
package nordaria.novel;

import static alrenia.fanmugua.www.ScreenDriver.find;
import static alrenia.fanmugua.www.ScreenDriver.idleUntil;
import static alrenia.fanmugua.www.ScreenDriver.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.ui.AppScreensTest;
import com.ui.activity.AppSteps;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.ScreenDriver;
import alrenia.fanmugua.www.dto.NovelResultDto;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 9: the actions on a short-comic card of the home tab: praise, report, not interested, block
 * the author; each one kept by the stand-in and gone from the next feed load. A report needs its
 * reason.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelActionsTest extends AppScreensTest {

    @Before
    public void signedIn() {
        // Every action below runs for user 103, the id the assertions look for in store.
        ScreenDriver.signIn("13800000003");
    }

    @Test
    public void praiseReportNotInterestedAndBlockFromTheCards() {
        // Seeding 9999 other readers means the praise clicked below brings the total to exactly
        // 10000.
        for (int i = 0; i < 9999; i++) {
            store.novel("2002").praises.add("reader" + i);
        }
        View feed = AppSteps.openHomeChannel("短漫");
        // Cards load asynchronously, so the first card is awaited before it is clicked.
        idleUntil(() -> shows(feed, "便利店夜话"));

        card(feed, "便利店夜话", R.id.view_prise).performClick();
        // the ten-thousandth praise: the count in units of ten thousand
        idleUntil(() -> "1万".contentEquals(((TextView) card(feed, "便利店夜话", R.id.tv_ups)).getText()));
        assertTrue(store.novel("2002").praises.contains("103"));

        card(feed, "便利店夜话", R.id.view_close).performClick();
        // The close button opens a menu dialog and its report entry opens a reason dialog, so
        // getLatestDialog is read again after each click.
        ShadowDialog.getLatestDialog().findViewById(R.id.view_un_complaint).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pronographic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_next).performClick();
        idleUntil(() -> !shows(feed, "便利店夜话"));
        // The complaint ties object 2002, the novel behind this card, to user 103.
        assertTrue(store.complaints.stream().anyMatch(c -> "2002".equals(c.objectid) && c.comp_type == 1 && "103".equals(c.userid)));

        card(feed, "猫咪的一天", R.id.view_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_un_interest).performClick();
        idleUntil(() -> !shows(feed, "猫咪的一天"));
        // Not interested is kept on the user as the novel id, 2001 for 猫咪的一天.
        assertTrue(store.user("103").uninterested.contains("2001"));

        // This card is awaited before it is clicked, not assumed to be shown already.
        idleUntil(() -> shows(feed, "星港速写"));
        card(feed, "星港速写", R.id.view_close).performClick();
        TextView block = ShadowDialog.getLatestDialog().findViewById(R.id.tv_black);
        // The block entry names the card's author, and blocking records that author as id 102.
        assertEquals("拉黑作者: 漫画家B", block.getText().toString());
        block.performClick();
        idleUntil(() -> !shows(feed, "星港速写"));
        assertTrue(store.blacks.stream().anyMatch(b -> "103".equals(b.user_id) && "102".equals(b.black_userid)));

        // the next load of the feed, as the channel asks for it
        NovelResultDto[] next = new NovelResultDto[1];
        Map<String, Object> params = new HashMap<>();
        params.put("type", "ListShort");
        params.put("index", 1);
        params.put("size", 10);
        params.put("platform", "2");
        // The response is delivered to onFailure as a NovelResultDto and kept in the one-element
        // array, which the anonymous class can write and the lambda below can read.
        ApiRequests.getInstance().fetchNovels(HttpRequestHelper.RequestBuilder.newInstance().setParams(params)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(Object data) {
                        next[0] = (NovelResultDto) data;
                    }

                    @Override
                    public void onSuccess(ResponseBean error) {
                    }
                }));
        idleUntil(() -> next[0] != null);
        // The empty list shows that none of the acted-on novels comes back in a fresh load.
        assertTrue(next[0].list.isEmpty());
    }

    @Test
    public void aReportNeedsAReasonOrTakesAnotherOne() {
        View feed = AppSteps.openHomeChannel("短漫");
        idleUntil(() -> shows(feed, "便利店夜话"));
        card(feed, "便利店夜话", R.id.view_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_un_complaint).performClick();
        Dialog report = ShadowDialog.getLatestDialog();

        // Pressing next before any reason is chosen must not send the report.
        report.findViewById(R.id.tv_next).performClick();
        // find searches the toast's view for the hint text.
        idleUntil(() -> ShadowToast.getLatestToast() != null && !find(ShadowToast.getLatestToast().getView(), "请选择投诉类型").isEmpty());
        assertTrue(report.isShowing());

        // Other reason opens a further dialog with a text field; the typed text is stored as the
        // complaint's describe.
        report.findViewById(R.id.tv_other_reason).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.edt_other_reason)).setText("抄袭别人的作品");
        reason.findViewById(R.id.tv_next).performClick();
        idleUntil(() -> !shows(feed, "便利店夜话"));
        assertTrue(store.complaints.stream().anyMatch(c -> "2002".equals(c.objectid) && c.comp_type == 1
                && "抄袭别人的作品".equals(c.describe)));
    }

    /** The view with the given id in the card titled title. */
    private static View card(View feed, String title, int id) {
        return AppSteps.card(feed, title).findViewById(id);
    }
}
