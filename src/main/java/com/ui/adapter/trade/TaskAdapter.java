/*
 * Lists tasks from TaskResponse entries, each wrapping a TaskDto together with the user's progress
 * and status. setData shows the award and a counter: either progress toward the target or, when
 * isWatchVideoAd is true, the remaining daily count. It also sets an action button whose text and
 * enabled or selected state follow the task's status. Tapping the button either starts the task
 * through TaskDto.click or, when a reward is waiting, submits a draw request for that task id. The
 * holder keeps the bound response and task in fields that onClick and the request callback read
 * later.
 */
package com.ui.adapter.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.ui.viewholder.BaseRecyclerViewHolder;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;
import nordaria.signdialog.TaskFinishDialog;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.event.TaskEvent;
import alrenia.fanmugua.www.dto.task.TaskDto;
import alrenia.fanmugua.www.dto.task.TaskResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskAdapter extends RecyclerViewAdapter {

    public TaskAdapter(List mList) {
        super(mList);
        this.showFooter = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_task, parent, false);
        return new ChargeViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder mHolder = (BaseRecyclerViewHolder) holder;
        mHolder.position = position;
        mHolder.data = mList.get(position);
        mHolder.setData();
    }


    @Override
    public int getItemType(int position) {
        return 0;
    }

    public class ChargeViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

        TextView titleView;

        TextView dateView;

        TextView leftView;

        TextView processView;

        TextView operView;


        /**
         * Both are null until the first setData and are replaced on every rebind of this recycled
         * holder, so later reads see the most recently bound row.
         */
        TaskResponse taskResponse;
        TaskDto task;

        public ChargeViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            processView = (TextView) view.findViewById(R.id.tv_process);
            dateView = (TextView) view.findViewById(R.id.tv_date);
            leftView = (TextView) view.findViewById(R.id.tv_left);
            operView = (TextView) view.findViewById(R.id.tv_oper);
            view.findViewById(com.kwad.sdk.R.id.list_item).setOnClickListener(this);
            operView.setOnClickListener(this);
        }

        @Override
        public void setData() {
            taskResponse = (TaskResponse) this.data;
            task = taskResponse.task;

            // INVISIBLE instead of GONE keeps the hidden counter's space, so rows line up
            // whichever of the two counters is shown.
            if (task.isWatchVideoAd()) {
                leftView.setVisibility(View.VISIBLE);
                leftView.setText(String.format("今日剩余%s次", taskResponse.log_capping));
                processView.setVisibility(View.INVISIBLE);
            } else {
                leftView.setVisibility(View.INVISIBLE);
                processView.setVisibility(View.VISIBLE);
            }

            titleView.setText(task.task_title);
            // A card award takes priority: a task with one card shows only the card text, even if
            // it also has coin or experience values.
            if (task.task_awardcard > 0) {
                dateView.setText(String.format("+%s补签卡", task.task_awardcard));
            } else {
                dateView.setText(String.format("+%s瓜币   +%s经验值", task.task_awardcoin, task.task_awardexper));
            }

            // For example, log_finishcurrent 2 and task_finishvalue 5 give 2/5.
            processView.setText(String.format("%s/%s", taskResponse.log_finishcurrent, task.task_finishvalue));
            // Completion disables the button; otherwise it is enabled and marked selected only
            // while a reward waits to be claimed.
            if (taskResponse.isComplete()) {
                operView.setEnabled(false);
                operView.setText("已完成");
            } else {
                operView.setEnabled(true);
                operView.setSelected(taskResponse.isUnReceive());
                if (taskResponse.isUnReceive())
                    operView.setText("领取");
                else
                    operView.setText("去完成");
            }

        }


        private void claimReward(Context context, int taskId) {
            Map<String, Object> params = new HashMap<>();
            // The request asks for a draw on the given task id; setSilent(false) and a tag built
            // from the context's string form are passed to the request builder.
            params.put("type", "draw");
            params.put("task_id", taskId);
            HttpRequestHelper.RequestBuilder requestBuilder = HttpRequestHelper.RequestBuilder.newInstance()
                    .setParams(params)
                    .setSilent(false)
                    .setTag(context.toString())
                    .setCallback(new HttpCallback() {
                        @Override
                        public void onFailure(Object response) {
                            EventBus.getDefault().post(new TaskEvent());
                            // Award text follows the same card-first rule as setData, and it reads
                            // the holder's task field when the callback runs, not when the request
                            // was sent.
                            String text;
                            if (task.task_awardcard > 0) {
                                text = String.format("+%s补签卡", task.task_awardcard);
                            } else {
                                text = String.format("+%s瓜币   +%s经验值", task.task_awardcoin, task.task_awardexper);
                            }
                            TaskFinishDialog.showTaskFinish(context, text);
                        }

                        @Override
                        public void onSuccess(ResponseBean responseBean) {

                        }
                    });
            ApiRequests.getInstance().submitTask(requestBuilder);
        }


        @Override
        public void onClick(View v) {
            // The inner checks run only when the clicked view's id is the action button's,
            // although the constructor registers this listener on a second view too.
            if (v.getId() == R.id.tv_oper) {
                // A task not yet done is started through its own click with the adapter's context;
                // a done task awaiting its reward is claimed; any other status does nothing.
                if (this.taskResponse.isUnComplete()) {
                    task.click(TaskAdapter.this.context);
                } else if (this.taskResponse.isUnReceive()) {
                    claimReward(TaskAdapter.this.context, this.task.task_id);
                }
            }
        }
    }

}
