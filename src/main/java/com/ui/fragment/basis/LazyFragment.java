/*
 * Defers a fragment's setup until it is both inflated and visible to the user. onCreateView and
 * setUserVisibleHint each call lazyLoad, which runs initView and then loadData once per view. Once
 * data is loaded, any later lazyLoad call, whatever the hint, goes to onUserInvisible instead.
 * onDestroyView resets the flags so that a recreated view loads again.
 */
package com.ui.fragment.basis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nordaria.util.AppContext;

import lib.util.rapid.DisplayUtil;

public abstract class LazyFragment extends BaseEventFragment {
    // 页面是否初始化
    protected boolean isInit = false;
    // 页面是否初始化数据
    protected boolean isDataLoaded = false;
    // 页面是否初始化控件
    protected boolean isViewReady = false;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // 大屏时一次加载30条数据，否则一次加载10条数据
        if (DisplayUtil.isLargeScreen(AppContext.getContext())) {
            mPageSize = 30;
        }
        // attachToRoot is false because the framework adds the returned view to container itself.
        contentView = inflater.inflate(getLayoutId(), container, false);
        isInit = true;
        // A pager may set the visibility hint before the view exists, when lazyLoad returned early
        // because isInit was false; this call picks up that case.
        lazyLoad();
        return contentView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    private void lazyLoad() {
        if (!isInit) {
            return;
        }
        // 当前页面用户可见 且 数据尚未加载
        if (getUserVisibleHint() && !isDataLoaded) {
            mContext = getContext();
            // 先初始化控件
            initView();
            isViewReady = true;
            // 初始化数据
            loadData();
            isDataLoaded = true;
        } else {
            // Also reached when the hint is still true after data has loaded, so onUserInvisible
            // runs on every later lazyLoad call.
            if (isDataLoaded) {
                onUserInvisible();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        isDataLoaded = false;
    }

    protected View getContentView() {
        return contentView;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) getContentView().findViewById(id);
    }

    /**
     * 设置布局id
     */
    protected abstract int getLayoutId();

    /**
     * 查找控件，设置监听
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void loadData();

    /**
     * 当前页面用户不可见时候调用
     */
    protected void onUserInvisible() {
    }
}
