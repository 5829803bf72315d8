package com.ui.activity.basis;

import android.os.Bundle;

import alrenia.fanmugua.www.dto.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 事件总线
 */
public abstract class BaseEventActivity extends BaseActivity {

    /**
     * Registered from onCreate to onDestroy, so events arrive for the screen's whole lifetime.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscriber is sticky, so registering delivers the latest sticky BaseEvent at once,
        // before the subclass's onCreate goes on.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky and on the main thread, as in BaseEventFragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(final BaseEvent event) {

    }
}
