package com.brivirix.dalneno;

import android.app.Activity;

import com.dalneno.adSdk.adListener.FlFullScreenVideoAdListener;

import nordaria.ad.AdHelper;
import nordaria.util.AppContext;
import alrenia.fanmugua.www.util.NovelHelper;
import lib.util.rapid.Logger;

class FullScreenVideoAdHelper$1 implements FlFullScreenVideoAdListener {
    final com.brivirix.dalneno.FullScreenVideoAdHelper this$0;
    final Activity val$activity;
    final String val$adId;
    final String val$adKey;
    final AdHelper.RewardAdCallback val$delegate;

    FullScreenVideoAdHelper$1(com.brivirix.dalneno.FullScreenVideoAdHelper this$0, Activity activity, String adId, String adKey, AdHelper.RewardAdCallback delegate) {
        this.this$0 = this$0;
        this.val$activity = activity;
        this.val$adId = adId;
        this.val$adKey = adKey;
        this.val$delegate = delegate;
    }

    @Override
    public void onAdPresent() {
        Logger.logTtad("FullScreenVideoAdHelper 广告加载完成，请点击显示");
        Logger.logTtad("FullScreenVideoAdHelper onAdPresent");
        // Showing is posted to the AppContext handler, so it runs after this callback returns
        // rather than inside it.
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                this$0.nordaRia.showFullScreenVideoAd(val$activity);
            }
        });
        // Through reportVideoEvent, extentype 3 marks presentation here and 4 marks a click.
        AdReporter.reportVideoEvent(val$activity, val$adId, val$adKey, 3);
    }

    @Override
    public void onSkippedVideo() {
        Logger.logTtad("FullScreenVideoAdHelper onSkippedVideo");
    }

    @Override
    public void onAdDismissed() {
        Logger.logTtad("FullScreenVideoAdHelper onAdDismissed");
        if (val$delegate != null) {
            val$delegate.onAdClose();
        }
        // The ad is released only after the delegate hears of the close, so onAdClose can still
        // reach the helper's ad.
        this$0.onDestroy();
    }

    @Override
    public void onVideoComplete() {
        Logger.logTtad("FullScreenVideoAdHelper onVideoComplete");
        if (val$delegate != null) {
            val$delegate.onVideoComplete();
        }
    }

    @Override
    public void onAdFailed(String s) {
        // On failure the delegate is not called, so the caller gets no close or completion for a
        // failed load.
        Logger.logTtad("FullScreenVideoAdHelper 加载广告失败:" + s);
        NovelHelper.showDebugToast("风灵全屏视频广告加载失败 " + s);
        nordaria.errors.ErrorLogger.logError("loadFullScreenVideoAd onError,message:" + s + " ; adId:" + val$adId);
    }

    @Override
    public void onAdClick() {
        Logger.logTtad("FullScreenVideoAdHelper onAdClick");
        AdReporter.reportVideoEvent(val$activity, val$adId, val$adKey, 4);
    }

    /**
     * This always returns false and does not go through AdClickHelper like the other listeners.
     */
    @Override
    public boolean onNordaRiaClickCallBack(String s, Object o) {
        return false;
    }
}
