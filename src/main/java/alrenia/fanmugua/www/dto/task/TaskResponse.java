/*
 * Pairs a task with its progress log: completions so far, the completion cap, and a claim state.
 * The state is private and is read only through three predicates, one for each of codes 0, 1 and
 * 2.
 */
package alrenia.fanmugua.www.dto.task;

import com.custom.bean.BaseModel;

/**
 * 任务返回模型+log表返回模型+state模型
 */
public class TaskResponse extends BaseModel {


    /**
     * 任务
     */
    public TaskDto task;

    /**
     * 任务完成次数
     */
    public int log_finishcurrent;

    /**
     * 任务完成上限次数
     */
    public int log_capping;

    /**
     * 任务领取状态0未完成1完成未领取2完成即领取
     */
    private int log_finishstate;

    /**
     * 未完成
     */
    public boolean isUnComplete() {
        // Any code outside 0 to 2 makes all three predicates false.
        return log_finishstate == 0;
    }

    /**
     * 未领取
     */
    public boolean isUnReceive() {
        return log_finishstate == 1;
    }

    /**
     * 已领取
     */
    public boolean isComplete() {
        return log_finishstate == 2;
    }
}
