/*
 * Describes one entry in the task list: its id, title, rewards, type, completion rule and jump
 * code. The type predicates read task_type, and isWatchVideoAd reads task_jump. click turns
 * task_jump into an action. It may open a tab of MainActivity, open another screen, or play a
 * rewarded video ad. When an ad rewards, a NovelHelper logging call is made, and that call's
 * onFailure posts a TaskEvent on the default EventBus.
 */
package alrenia.fanmugua.www.dto.task;

import android.app.Activity;
import android.content.Context;

import com.custom.bean.BaseModel;
import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.ui.activity.MainActivity;
import com.ui.activity.account.AccountBindActivity;
import com.ui.activity.account.LoginActivity;
import com.ui.activity.trade.ChargeActivity;

import nordaria.ad.AdHelper;

import alrenia.fanmugua.www.dto.SwitchSLEvent;
import alrenia.fanmugua.www.dto.event.TaskEvent;
import alrenia.fanmugua.www.util.NovelHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 任务列表dto
 */
public class TaskDto extends BaseModel {

    /**
     * 任务的唯一ID
     */
    public int task_id;

    /**
     * 显示的任务标题
     */
    public String task_title;

    /**
     * 奖励绑币数量
     */
    public int task_awardcoin;

    /**
     * 奖励经验值
     */
    public int task_awardexper;

    /**
     * 奖励用户任务奖励卡数量
     */
    public int task_awardcard;

    /**
     * 任务类型:0新手1日常2周常3福利4限时
     */
    public int task_type;

    /**
     * 任务完成类型
     */
    public int task_finishtype;

    /**
     * 任务完成值
     */
    public int task_finishvalue;

    /**
     * 任务展示时间
     */
    public String task_date;

    /**
     * 任务跳转类型
     */
    public int task_jump;


    /**
     * 新手任务
     */
    public boolean isNewerTask() {
        return task_type == 0;
    }

    /**
     * 日常任务
     */
    public boolean isDayTask() {
        return task_type == 1;
    }

    /**
     * 周常任务
     */
    public boolean isWeekTask() {
        return task_type == 2;
    }

    /**
     * 福利任务
     */
    public boolean isWelfareTask() {
        // Types 3 and 4 both count as welfare, so a limited-time task (4) returns true here; there
        // is no separate check for it.
        return task_type == 3 || task_type == 4;
    }

    /**
     * 视频广告任务
     */
    public boolean isWatchVideoAd() {
        // Matches the task_jump branch in click that plays a rewarded ad.
        return task_jump == 2;
    }

    /**
     * 完成任务
     */
    public void click(Context context) {
        // Jump codes: 0 opens MainActivity at position 2, and 1 opens it at position 1 with a
        // switch event. Code 2 plays an ad. Codes 3 to 5 open the charge, account binding and
        // login screens. Any other code does nothing.
        if (task_jump == 0) {
            MainActivity.startAtPosition(context, 2);
        } else if (task_jump == 1) {
            MainActivity.startAtPosition(context, 1);
            SwitchSLEvent switchSLEvent = new SwitchSLEvent();
            switchSLEvent.position = 1;
            switchSLEvent.isShortNovel = true;
            // Posted sticky after the activity is started, so a subscriber that registers once the
            // screen is up still receives this SwitchSLEvent.
            EventBus.getDefault()
                    .postSticky(switchSLEvent);
        } else if (task_jump == 2) {
            // Only finish types 6 and 11 show an ad, each with its own provider and slot string;
            // other finish types do nothing, even though isWatchVideoAd is true.
            if (task_finishtype == 6) {
                // Casts context to Activity, so callers must pass an Activity when task_jump is 2,
                // or the cast throws ClassCastException.
                AdHelper.showFirstProvider((Activity) context, "4", true, new AdHelper.RewardAdCallback() {
                    @Override
                    public void onAdClose() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onReward() {
                        // On reward, logs through logAdClose; a TaskEvent is posted only from
                        // onFailure, and onSuccess and the other ad callbacks do nothing.
                        NovelHelper.logAdClose(new HttpCallback() {
                            @Override
                            public void onSuccess(ResponseBean responseBean) {

                            }

                            @Override
                            public void onFailure(Object obj) {
                                EventBus.getDefault()
                                        .post(new TaskEvent());
                            }
                        });
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
            } else if (task_finishtype == 11) {
                AdHelper.showSecondProvider((Activity) context, "5", true, new AdHelper.RewardAdCallback() {
                    @Override
                    public void onAdClose() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onReward() {
                        // Same flow as the first provider, but logs through logAdReward.
                        NovelHelper.logAdReward(new HttpCallback() {
                            @Override
                            public void onSuccess(ResponseBean responseBean) {

                            }

                            @Override
                            public void onFailure(Object obj) {
                                EventBus.getDefault()
                                        .post(new TaskEvent());
                            }
                        });
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
            }
        } else if (task_jump == 3) {//充值中心
            ChargeActivity.start(context);
        } else if (task_jump == 4) {
            AccountBindActivity.start(context);
        } else if (task_jump == 5) {
            LoginActivity.start(context);
        }
    }
}
