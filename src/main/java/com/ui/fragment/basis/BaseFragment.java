/*
 * Base fragment that registers a main-thread Handler with ExitApplication under a per-instance
 * tag, reports page start and end to Umeng analytics, and picks a page size from the screen size.
 * The handler is registered in onCreate and, with its pending messages, dropped in onDestroy.
 * mActivity, mContext and the large-screen page size are set only once onActivityCreated runs.
 */
package com.ui.fragment.basis;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

import lib.util.rapid.DisplayUtil;
import lib.util.rapid.ExitApplication;
import lib.util.rapid.Logger;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    protected View contentView;
    /**
     * Object.toString gives the class name plus the identity hash, so two live instances of one
     * class usually get different tags.
     */
    protected String mTag = toString();
    protected Activity mActivity;
    protected Context mContext;
    protected int mPageSize = 10;
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Unlike LazyFragment.findViewById, this returns null instead of throwing when no layout has
     * been inflated yet.
     */
    protected <T extends View> T findViewOrNull(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before onCreateView, where LazyFragment may already send a request: an answer
        // that came before onActivityCreated would find no handler for mTag and be dropped.
        ExitApplication.getInstance().registerHandler(mTag, mHandler);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initConfig();
    }

    private void initConfig() {
        mContext = mActivity = getActivity();
        if (DisplayUtil.isLargeScreen(mContext)) {
            mPageSize = 30;
        }
        Logger.logRouter(getClass().getName() + "," + mTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onDestroy() {
        ExitApplication.getInstance().unregisterHandler(mTag);
        // Drops Runnables still queued, such as delayed work posted by subclasses, once the
        // fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
