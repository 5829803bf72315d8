/*
 * Shows whether youth mode is on and offers only the actions that fit that state: set a password
 * to turn it on, or change the password or turn the mode off. Each action opens
 * TeenagersPasswordActivity at a different starting step with an empty carried password. The
 * status is read once from DataStore when the page is created. The page finishes when a
 * TeenagersEvent arrives, so it is rebuilt with a fresh status the next time it is opened.
 */
package com.ui.activity.teenager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ui.activity.basis.BaseEventActivity;

import nordaria.data.DataStore;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.event.TeenagersEvent;
import alrenia.fanmugua.www.enums.TeenagersPasswordEnum;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 青少年模式
 */
public class TeenagersActivity extends BaseEventActivity {

    TextView statusText;
    TextView updateButton;
    TextView openButton;
    TextView closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teenagers);
        initView();
        updateStatus();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TeenagersActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);

        statusText = findViewById(R.id.tv_status);
        updateButton = findViewById(R.id.tv_update);
        openButton = findViewById(R.id.tv_open);
        closeButton = findViewById(R.id.tv_close);

        updateButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * Switches the page between two layouts from DataStore's youth-mode flag: on shows change and
     * close, off shows only open. INVISIBLE rather than GONE keeps the hidden buttons' space, so
     * the layout does not shift between states, and setSelected lets the status view's selector
     * styling follow the flag.
     */
    private void updateStatus() {
        boolean status = DataStore.getInstance().isYouthMode();
        statusText.setSelected(status);
        if (status) {
            statusText.setText("已开启");
            openButton.setVisibility(View.INVISIBLE);
            updateButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
        } else {
            statusText.setText("未开启");
            openButton.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.INVISIBLE);
            closeButton.setVisibility(View.INVISIBLE);
        }
    }

    //================================================

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true) //主线程，粘性
    public void onMessageEvent(TeenagersEvent event) {
        // TeenagersPasswordActivity posts this event once a step has succeeded, so this page
        // closes once a code is accepted. Because it is sticky, the last postSticky event is also
        // delivered on registration, which would close the page as soon as it opens.
        super.onMessageEvent(event);
        // This override does not look at the event's step, so any TeenagersEvent closes this page.
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_open:
                // Starts the set-then-confirm chain; the empty string is replaced by the first
                // entered code at the confirmation step.
                TeenagersPasswordActivity.start(mContext, TeenagersPasswordEnum.INIT_PASSWORD, "");
                break;
            case R.id.tv_update:
                TeenagersPasswordActivity.start(mContext, TeenagersPasswordEnum.UPDATE_PASSWORD, "");
                break;
            case R.id.tv_close:
                TeenagersPasswordActivity.start(mContext, TeenagersPasswordEnum.CLOSE_TEENAGERS_MODE, "");
                break;
        }
    }
}
