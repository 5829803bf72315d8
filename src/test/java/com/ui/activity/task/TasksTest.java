/*
 * Checks the tasks screen reached from MainActivity: daily sign-in, making up a missed day,
 * drawing a task reward and where tasks lead. It builds its own MainActivity over the store from
 * ApiStandIn instead of extending AppScreensTest, signs reader 13800000003 in by phone, and reads
 * results both from the views and from that user's record in the store. Calendar cells are found
 * by their day number and judged marked by white text, so every check on a day follows the
 * device's current date.
 */
package com.ui.activity.task;

import static alrenia.fanmugua.www.ScreenDriver.idleUntil;
import static alrenia.fanmugua.www.ScreenDriver.next;
import static alrenia.fanmugua.www.ScreenDriver.nextIntent;
import static alrenia.fanmugua.www.ScreenDriver.signIn;
import static alrenia.fanmugua.www.ScreenDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lida.signdate.SignDate;
import com.ui.activity.MainActivity;
import com.ui.activity.RewardSplashActivity;
import com.ui.activity.account.LoginActivity;
import com.ui.activity.trade.ChargeActivity;

import alrenia.fanmugua.www.R;

import nordaria.signdialog.SignSuccessDialog;
import nordaria.signdialog.TaskFinishDialog;

import java.time.LocalDate;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;
import standin.Models.User;
import standin.Store;

/** Daily sign-in, making up a missed day and the task list, from the screen the me tab opens. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    private static final String READER = "13800000003";   // 读者C: no coins, one make-up card
    private Store store;
    private MainActivity main;

    @Before
    public void startStandIn() {
        store = ApiStandIn.store();
        // A new MainActivity per test gives TasksActivity.start a context to launch from.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private User reader() {
        // get throws NoSuchElementException if no user has that mobile.
        return store.users.stream().filter(u -> READER.equals(u.mobile)).findFirst().get();
    }

    private TasksActivity openTasks() {
        TasksActivity.start(main);
        TasksActivity tasks = next(TasksActivity.class);
        // The screen is ready in two steps: the task list reply brings the daily sign-in row, and
        // the month's sign-ins arrive separately with the streak text; waiting for both keeps
        // later checks from racing either reply.
        idleUntil(() -> texts(tasks.findViewById(R.id.recycler_view)).contains("每日签到"));
        // the month's sign-ins come in their own reply, beside the task list
        idleUntil(() -> texts(tasks.getWindow().getDecorView()).contains("已连续签到 0 天"));
        return tasks;
    }

    private static TextView day(TasksActivity tasks, int dayOfMonth) {
        SignDate month = tasks.findViewById(R.id.signDate);
        // Child 0 of the SignDate is skipped and week rows start at 1; a cell must show exactly
        // the day's number, the first such cell is returned, and an AssertionError ends the test
        // when none does.
        for (int week = 1; week < month.getChildCount(); week++) {
            ViewGroup row = (ViewGroup) month.getChildAt(week);
            for (int i = 0; i < row.getChildCount(); i++) {
                TextView cell = (TextView) row.getChildAt(i);
                if (cell.getText().toString().equals(String.valueOf(dayOfMonth))) {
                    return cell;
                }
            }
        }
        throw new AssertionError("no day " + dayOfMonth);
    }

    private static boolean marked(TextView cell) {
        // A cell counts as marked only when its current text colour is white.
        return cell.getCurrentTextColor() == Color.WHITE;
    }

    /** The action button of the task with that title, in the list it is in. */
    private static TextView taskButton(TasksActivity tasks, int list, String title) {
        // Only laid-out rows are scanned; a missing title ends the test with an AssertionError
        // instead of returning null.
        RecyclerView rows = tasks.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_title)).getText().toString().equals(title)) {
                return row.findViewById(R.id.tv_oper);
            }
        }
        throw new AssertionError("no task " + title);
    }

    @Test
    public void signingInAfterTheRewardVideoAddsCoinsAndMarksToday() {
        signIn(READER);
        TasksActivity tasks = openTasks();
        // Today is taken from the device calendar, so the cell checked moves with the date the
        // test runs on.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        assertFalse(marked(day(tasks, today)));

        tasks.findViewById(R.id.tv_signin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_watch).performClick();
        // the stand-in ad networks have no video: the reward path falls back to the reward splash,
        // and the test gives the reward its ad would give
        nextIntent(RewardSplashActivity.class);
        // The success dialog, the +10 coins and today's mark all appear only after onReward is
        // called on the static listener.
        RewardSplashActivity.adCloseListener.onReward();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SignSuccessDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("+10瓜币"));
        idleUntil(() -> marked(day(tasks, today)));
        assertTrue(texts(tasks.getWindow().getDecorView()).contains("已连续签到 1 天"));
        // The reader starts with no coins, so 0 + 10 = 10.
        assertEquals(10, reader().coinnum);
        assertTrue(reader().signs.contains(LocalDate.now().toString()));

        // signed in: the button now offers the video double, and no second sign-in goes out
        TextView button = tasks.findViewById(R.id.tv_signin);
        // A selected button marks today as signed in.
        assertTrue(button.isSelected());
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_watch).performClick();
        // The second watch ends in the toast with no new sign-in: signs keeps one entry and
        // coinnum stays at 10.
        idleUntil(() -> "小视频好像没睡醒，再试一次吧！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, reader().signs.size());
        assertEquals(10, reader().coinnum);
    }

    @Test
    public void aMissedDayIsMadeUpWithACard() {
        signIn(READER);
        TasksActivity tasks = openTasks();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Day 1 has no earlier day this month, so the test only checks that day 2 offers no click,
        // then stops.
        if (today == 1) {
            // no day of this month before today: none is offered
            assertFalse(day(tasks, 2).hasOnClickListeners());
            return;
        }
        // Clicking yesterday and confirming spends the reader's only card, 1 to 0, adds 10 coins
        // as a sign-in does, and puts yesterday's date in signs.
        day(tasks, today - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        idleUntil(() -> marked(day(tasks, today - 1)));
        assertEquals(0, reader().cards);
        assertEquals(10, reader().coinnum);
        assertTrue(reader().signs.contains(LocalDate.now().minusDays(1).toString()));
    }

    @Test
    public void aFinishedTasksRewardIsDrawnOnce() {
        signIn(READER);   // signing in by phone finishes 绑定手机号
        TasksActivity tasks = openTasks();
        // The phone task is looked up in the newcomer list, and its button must offer the draw.
        TextView draw = taskButton(tasks, R.id.recycler_view_newer, "绑定手机号");
        assertEquals("领取", draw.getText().toString());
        draw.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TaskFinishDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("+50瓜币   +20经验值"));
        idleUntil(() -> "已完成".equals(taskButton(tasks, R.id.recycler_view_newer, "绑定手机号").getText().toString()));
        // Once drawn the button is disabled, so coinnum is 0 + 50 = 50 from a single draw.
        assertFalse(taskButton(tasks, R.id.recycler_view_newer, "绑定手机号").isEnabled());
        assertEquals(50, reader().coinnum);
    }

    @Test
    public void tasksNeedASignedInUserAndOpenWhereTheirWorkIsDone() {
        TasksActivity.start(main);
        // With no signed-in user, start opens LoginActivity instead of the tasks.
        nextIntent(LoginActivity.class);

        signIn(READER);
        TasksActivity tasks = openTasks();
        taskButton(tasks, R.id.recycler_view, "阅读3话").performClick();
        // The reading task sends MainActivity the position extra 2.
        assertEquals(2, nextIntent(MainActivity.class).getIntExtra("position", -1));
        taskButton(tasks, R.id.recycler_view_welfare, "首次充值").performClick();
        nextIntent(ChargeActivity.class);
    }
}
