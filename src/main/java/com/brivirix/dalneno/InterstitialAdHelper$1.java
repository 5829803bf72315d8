package com.brivirix.dalneno;

import android.app.Activity;

import com.dalneno.adSdk.adListener.InterstitialAdListener;

import alrenia.fanmugua.www.util.NovelHelper;
import lib.util.rapid.Logger;

class InterstitialAdHelper$1 implements InterstitialAdListener {
    final com.brivirix.dalneno.InterstitialAdHelper this$0;
    final Activity val$context;
    final String val$adId;
    final String val$adKey;

    InterstitialAdHelper$1(com.brivirix.dalneno.InterstitialAdHelper this$0, Activity context, String adId, String adKey) {
        this.this$0 = this$0;
        this.val$context = context;
        this.val$adId = adId;
        this.val$adKey = adKey;
    }

    @Override
    public void onAdReady() {
        Logger.logTtad("广告加载完成，请点击显示");
        Logger.logTtad("loadInterstitialAd onAdReady");
    }

    @Override
    public void onAdPresent() {
        // Presentation and click both use reportClick, told apart by extentype 3 and 4.
        AdReporter.reportClick(val$context, val$adId, val$adKey, 3);
        Logger.logTtad("loadInterstitialAd onAdPresent");
        // The ad is shown directly inside the callback, not posted to a handler.
        this$0.nordaRia.showInterstitialAd(val$context);
    }

    @Override
    public void onAdDismissed() {
        // Dismissal only logs and does not release the ad.
        Logger.logTtad("loadInterstitialAd onAdDismissed");
    }

    @Override
    public void onAdFailed(String s) {
        Logger.logTtad("加载广告失败:" + s);
        Logger.logTtad("loadInterstitialAd onAdFailed: " + s);
        NovelHelper.showDebugToast("风灵插屏广告加载失败 " + s);
    }

    @Override
    public void onAdClick() {
        AdReporter.reportClick(val$context, val$adId, val$adKey, 4);
        Logger.logTtad("loadInterstitialAd onAdClick");
    }

    @Override
    public boolean onNordaRiaClickCallBack(String s, Object o) {
        // AdClickHelper always returns false here.
        return AdClickHelper.handleClickCallback(val$context, s, o);
    }
}
