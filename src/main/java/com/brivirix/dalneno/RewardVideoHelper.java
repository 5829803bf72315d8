/*
 * Runs a rewarded video request and connects the SDK's callbacks to the app's dialog, toast,
 * preference and fallback helpers. The reward flag set by onReward is read only on dismissal. At
 * that point the delegate gets onAdClose and then, if a reward arrived, onReward; after that the
 * ad id's timestamp is saved and the SDK instance is released. Load, presentation and click are
 * reported through reportLoad with extentype 1, 3 and 4.
 */
package com.brivirix.dalneno;

import android.app.Activity;

import com.dalneno.adSdk.AdSetting;
import com.dalneno.adSdk.NordaRia;
import com.dalneno.adSdk.adListener.RewardVideoAdListener;

import nordaria.ad.AdHelper;
import nordaria.dialog.LoadingDialogHelper;
import alrenia.fanmugua.www.util.NovelHelper;
import alrenia.fanmugua.www.util.PrefsHelper;
import lib.util.rapid.Logger;

public class RewardVideoHelper {


    /**
     * This class only ever sets it to true, so once a reward arrives it stays true for later loads
     * on the same helper.
     */
    boolean rewarded;
    private NordaRia nordaRia;

    /**
     * Each call puts a new NordaRia in the field. Showing and onDestroy act on whichever instance
     * the field holds when they run.
     */
    public void loadRewardVideoAd(final Activity activity, final String adId, final String adKey, final AdHelper.RewardAdCallback delegate) {
        RewardVideoAdListener rewardVideoAdListener = new RewardVideoAdListener() {
            @Override
            public void onVideoDownloadSuccess() {
                Logger.logTtad("视频缓存完成，请点击显示");
                Logger.logTtad(" RewardVideoHelper loadRewardVideoAd onVideoDownloadSuccess");
            }

            @Override
            public void onVideoDownloadFailed() {
                Logger.logTtad("loadRewardVideoAd onVideoDownloadFailed");
                NovelHelper.showVideoRetryTip();
            }

            @Override
            public void onReward() {
                Logger.logTtad("loadRewardVideoAd onReward");
                rewarded = true;
            }

            @Override
            public void onAdPresent() {
                AdReporter.reportLoad(activity, adId, adKey, 3);

                Logger.logTtad("广告加载完成，请点击显示");
                // The loading dialog is dismissed before the ad is shown and again on failure, so
                // it closes on both outcomes.
                LoadingDialogHelper.dismissDialog();
                nordaRia.showRewardVideoAd(activity);
                NovelHelper.showDebugToast("风灵激励视频加载成功");
                Logger.logTtad("loadRewardVideoAd onAdPresent");
                // ErrorReportCallback delegates get onDismiss when the ad is presented and
                // onAction with the raw message when loading fails.
                if (delegate instanceof AdHelper.ErrorReportCallback) {
                    ((AdHelper.ErrorReportCallback) delegate).onDismiss();
                }
            }

            @Override
            public void onAdDismissed() {
                Logger.logTtad("loadRewardVideoAd onAdDismissed");
                if (delegate != null) {
                    delegate.onAdClose();
                }
                // This runs after onAdClose, so the delegate learns of the close before the
                // reward. Without a reward, onReward is not called.
                if (rewarded && delegate != null) {
                    delegate.onReward();
                }
                // Records a timestamp keyed by adId on every dismissal, whether or not a reward
                // arrived.
                PrefsHelper.setTimestamp(activity, adId);
                onDestroy();
            }

            @Override
            public void onVideoComplete() {
                if (delegate != null) {
                    delegate.onVideoComplete();
                }
                Logger.logTtad("loadRewardVideoAd onVideoComplete");
            }

            @Override
            public void onAdFailed(String message) {
                LoadingDialogHelper.dismissDialog();
                String msg = "loadRewardVideoAd onError,message:" + message + " ; adId:" + adId;
                Logger.logTtad(msg);
                if (delegate instanceof AdHelper.ErrorReportCallback) {
                    ((AdHelper.ErrorReportCallback) delegate).onAction(message);
                }
                NovelHelper.showDebugToast("风灵激励视频广告加载失败 " + msg);
                NovelHelper.logAdSectionClick(activity, adKey, msg);
                // This check comes after the ErrorReportCallback branch, so a delegate of both
                // types gets onAction and then the fallback to the second provider. Any other
                // delegate, including null, gets the retry tip.
                if (delegate instanceof AdHelper.SplashRewardCallback) {
                    // 显示第二供应商（闪屏广告）
                    AdHelper.showSecondProvider(activity, adKey, false, delegate);
                } else {
                    NovelHelper.showVideoRetryTip();
                }
            }

            @Override
            public void onAdClick() {
                AdReporter.reportLoad(activity, adId, adKey, 4);

                Logger.logTtad("loadRewardVideoAd onAdClick");
            }

            @Override
            public boolean onNordaRiaClickCallBack(String adUrl, Object extendData) {
                return AdClickHelper.handleClickCallback(activity, adUrl, extendData);
            }
        };


        AdSetting adSetting = new AdSetting
                .Builder(adId)
                .setContext(activity)
                .build();

        nordaRia = new NordaRia();
        // The field is assigned before loading, so the listener's nordaRia is set when callbacks
        // arrive.
        nordaRia.loadRewardVideoAd(adSetting, rewardVideoAdListener);

        // Reported right after the request is issued and before any callback, with extentype 1.
        AdReporter.reportLoad(activity, adId, adKey, 1);
    }

    public void onDestroy() {
        if (nordaRia != null) {
            nordaRia.onDestroy();
        }
    }

}
