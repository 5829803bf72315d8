package com.brivirix.dalneno;

import com.dalneno.adSdk.adListener.NativeAdListener;

import lib.util.rapid.Logger;

class BannerAdHelper$1 implements NativeAdListener {
    final com.brivirix.dalneno.BannerAdHelper this$0;

    BannerAdHelper$1(com.brivirix.dalneno.BannerAdHelper this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onAdPresent() {
        Logger.logTtad("DalnenoBanner onAdPresent");
        // Presentation and click both go through reportShow, told apart by extentype 3 and 4.
        AdReporter.reportShow(this$0.context, this$0.adId, this$0.adKey, 3);
    }

    @Override
    public void onAdFailed(String s) {
        // Failure is only logged, with no report or retry.
        Logger.logTtad("DalnenoBanner onAdFailed :" + s);
    }

    /**
     * Close events are ignored.
     */
    @Override
    public void onAdClose() {

    }

    @Override
    public void onAdClick() {
        Logger.logTtad("DalnenoBanner onAdClick");
        AdReporter.reportShow(this$0.context, this$0.adId, this$0.adKey, 4);
    }

    @Override
    public boolean onNordaRiaClickCallBack(String s, Object o) {
        return AdClickHelper.handleClickCallback(this$0.context, s, o);
    }

    /**
     * Errors and the video events below are only logged.
     */
    @Override
    public void onADError(String s) {
        Logger.logTtad("DalnenoBanner call onADError:" + s);
    }

    @Override
    public void onVideoLoad() {
        Logger.logTtad("DalnenoBanner call onVideoLoad");
    }

    @Override
    public void onVideoStart() {
        Logger.logTtad("DalnenoBanner call onVideoStart");
    }

    @Override
    public void onVideoPause() {
        Logger.logTtad("DalnenoBanner call onVideoPause");
    }

    @Override
    public void onVideoResume() {
        Logger.logTtad("DalnenoBanner call onVideoResume");
    }

    @Override
    public void onVideoCompleted() {
        Logger.logTtad("DalnenoBanner call onVideoCompleted");
    }

    @Override
    public void onVideoError(String s) {
        Logger.logTtad("DalnenoBanner call onVideoError ：" + s);
    }
}
