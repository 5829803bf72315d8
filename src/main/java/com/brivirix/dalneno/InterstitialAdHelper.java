/*
 * Requests an interstitial ad through a new NordaRia stored in a field and shows it from the
 * listener as soon as the SDK reports it present. Presentation and clicks are sent as click
 * reports with extentype 3 and 4. Failures are logged and toasted, and dismissal is only logged.
 */
package com.brivirix.dalneno;

import android.app.Activity;

import com.dalneno.adSdk.AdSetting;
import com.dalneno.adSdk.NordaRia;
import com.dalneno.adSdk.adListener.InterstitialAdListener;

import alrenia.fanmugua.www.util.NovelHelper;
import lib.util.rapid.Logger;

public class InterstitialAdHelper {

    /**
     * Every loadInterstitialAd call overwrites this field, and the listener reads it when
     * onAdPresent fires.
     */
    NordaRia nordaRia;

    public void loadInterstitialAd(final Activity context, final String adId, final String adKey) {
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onAdReady() {
                Logger.logTtad("广告加载完成，请点击显示");
                Logger.logTtad("loadInterstitialAd onAdReady");
            }

            @Override
            public void onAdPresent() {
                AdReporter.reportClick(context, adId, adKey, 3);
                Logger.logTtad("loadInterstitialAd onAdPresent");
                // The ad is shown here on presentation, while onAdReady only logs and triggers
                // nothing.
                nordaRia.showInterstitialAd(context);
            }

            @Override
            public void onAdDismissed() {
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
                AdReporter.reportClick(context, adId, adKey, 4);
                Logger.logTtad("loadInterstitialAd onAdClick");
            }

            @Override
            public boolean onNordaRiaClickCallBack(String adUrl, Object extendData) {
                // Click handling goes to AdClickHelper, whose body returns false.
                return AdClickHelper.handleClickCallback(context, adUrl, extendData);
            }
        };
        nordaRia = new NordaRia();
        nordaRia.loadInterstitialAd(new AdSetting.Builder(adId).setContext(context).build(), listener);
    }

}
