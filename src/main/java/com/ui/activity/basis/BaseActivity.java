/*
 * Base of the app's screens. On create it points mContext and mActivity at itself and registers
 * itself and its main-thread handler with ExitApplication under mTag. It also picks a page size by
 * screen size and colours the status bar unless isTransparentBar was set. Resume and pause bracket
 * a page view in MobclickAgent, and permission answers go on to PermissionDispatcher. Destroy
 * removes the registration before the framework's own teardown.
 */
package com.ui.activity.basis;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

import alrenia.fanmugua.www.R;

import lib.util.rapid.DisplayUtil;
import lib.util.rapid.ExitApplication;
import lib.util.rapid.Logger;
import nordaria.permission.PermissionDispatcher;
import nordaria.statusbar.StatusBarUtil;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * toString() gives each instance its own key, under which the activity and its handler are
     * registered, so request results posted to mTag reach this instance only.
     */
    protected String mTag = toString();
    protected Activity mActivity;
    protected Context mContext;
    /**
     * Holds 10 until onCreate runs; code that reads it before super.onCreate sees 10 even on a
     * large screen.
     */
    protected int mPageSize = 10;
    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set before super.onCreate by screens that draw under a transparent status bar; the others
     * get the app's colour.
     */
    protected boolean isTransparentBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = mActivity = this;
        // Registered after super.onCreate and removed in onDestroy, so the registration spans
        // exactly the created life of this instance.
        ExitApplication.getInstance().register(mTag, this, mHandler);
        // 大屏时一次加载30条数据
        if (DisplayUtil.isLargeScreen(mContext)) {
            mPageSize = 30;
        }
        if (!isTransparentBar) {
            StatusBarUtil.setStatusBarColor(this, R.color.colorMain);
        }
        Logger.logRouter(getClass().getName() + "," + mTag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // As in BaseFragment: one page view per visible period, under the class name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must use the same name as onPageStart; otherwise the start and end do not pair into one
        // page view.
        MobclickAgent.onPageEnd(getClass().getName());
    }

    /**
     * Screens that may be closed by a swipe from the edge.
     */
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The answers to PermissionRequest's system prompt reach its callback from here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionDispatcher.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Pending callbacks are dropped with the handler, so no delayed runnable or request
        // result runs on a destroyed screen.
        ExitApplication.getInstance().unregister(mTag);
        super.onDestroy();
    }
}
