/*
 * Base draw feed video ad item. It holds two listeners that are set separately: the user's
 * listener and the reporting listener. The text accessors return null and onBindView does nothing,
 * so they only yield content where a subclass overrides them. addAdView puts an ad view into a
 * container only when the view is still unattached.
 */
package com.dalneno.adSdk.adPlatform.item;

import android.view.View;
import android.view.ViewGroup;

import com.dalneno.adSdk.adListener.DrawFeedVideoAdItemListener;

import java.util.List;

public class DrawFeedVideoAdItem {

    /**
     * Defaults to false; nothing in this base class reads it.
     */
    public boolean isNativeExpress = false;

    public DrawFeedVideoAdItemListener mUserAdListener;
    public DrawFeedVideoAdItemListener mReportListener;

    /**
     * 信息流广告 返回自渲染时的标题文字
     */
    public String getAdTitle() {
        // Returns null here, so callers must handle a missing title.
        return null;
    }

    /**
     * 信息流广告  返回自渲染时的描述文字
     */
    public String getAdDescription() {
        return null;
    }

    /**
     * 信息流广告  返回自渲染时的按钮描述文字
     */
    public String getAdButtonText() {
        return null;
    }


    /**
     * This is an empty default, so binding containers and click views does nothing unless
     * overridden.
     */
    public void onBindView(ViewGroup adContainer, List<View> clickViews, List<View> creativeViews) {

    }

    public void addAdView(View adView, ViewGroup container) {
        if (adView == null) {
            return;
        }
        // A view that already has a parent is left alone, because adding it again would throw.
        // Otherwise the container is emptied first, so it ends up holding only this view.
        if (adView.getParent() == null && container != null) {
            container.removeAllViews();
            container.addView(adView);
        }
    }

    /**
     * 绑定上报监听器
     * @param reportListener
     */
    public void setReportListener(DrawFeedVideoAdItemListener reportListener) {
        this.mReportListener = reportListener;
    }

    /**
     * 用户来绑定的监听器
     * @param reportListener
     */
    public void setUserListener(DrawFeedVideoAdItemListener reportListener) {
        this.mUserAdListener = reportListener;
    }
}
