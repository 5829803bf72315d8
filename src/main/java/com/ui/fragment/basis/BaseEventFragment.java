/*
 * Keeps each subclass registered with the default EventBus from onCreate to onDestroy, and
 * declares a main-thread sticky handler for BaseEvent that subclasses can override.
 */
package com.ui.fragment.basis;

import android.os.Bundle;

import alrenia.fanmugua.www.dto.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 事件总线
 */
public abstract class BaseEventFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEventBusRegistered(true);
    }

    private void setEventBusRegistered(boolean register) {
        if (register) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setEventBusRegistered(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(final BaseEvent event) {

    }

}
