/*
 * Requests a full-screen video through a new NordaRia stored in a field. The listener uses that
 * field to show the ad once it is present and, through onDestroy, to release it on dismissal.
 * Presentation and clicks go out as video-event reports with extentype 3 and 4, and completion and
 * dismissal reach the optional delegate. Failures are logged, toasted and recorded.
 */
package com.brivirix.dalneno;

import android.app.Activity;

import com.dalneno.adSdk.AdSetting;
import com.dalneno.adSdk.NordaRia;
import com.dalneno.adSdk.adListener.FlFullScreenVideoAdListener;

import nordaria.ad.AdHelper;
import nordaria.util.AppContext;
import alrenia.fanmugua.www.util.NovelHelper;
import lib.util.rapid.Logger;

public class FullScreenVideoAdHelper {


    /**
     * This field is replaced on each load, so a callback from an earlier load acts on whichever
     * instance the field holds at that moment.
     */
    NordaRia nordaRia;

    /**
     * Loads a full-screen video ad and shows it as soon as it is present.
     */
    public void loadFullScreenVideoAd(final Activity activity, final String adId, final String adKey, final AdHelper.RewardAdCallback delegate) {
        FlFullScreenVideoAdListener listener = new FlFullScreenVideoAdListener() {
            @Override
            public void onAdPresent() {
                Logger.logTtad("FullScreenVideoAdHelper 广告加载完成，请点击显示");
                Logger.logTtad("FullScreenVideoAdHelper onAdPresent");
                // Showing is posted to AppContext's handler instead of running inside the SDK
                // callback, and the Runnable reads the field only when it runs.
                AppContext.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        nordaRia.showFullScreenVideoAd(activity);
                    }
                });
                AdReporter.reportVideoEvent(activity, adId, adKey, 3);
            }

            @Override
            public void onSkippedVideo() {
                Logger.logTtad("FullScreenVideoAdHelper onSkippedVideo");
            }

            @Override
            public void onAdDismissed() {
                Logger.logTtad("FullScreenVideoAdHelper onAdDismissed");
                if (delegate != null) {
                    delegate.onAdClose();
                }
                // Releases the SDK instance after the delegate has been told that the ad closed.
                onDestroy();
            }

            @Override
            public void onVideoComplete() {
                Logger.logTtad("FullScreenVideoAdHelper onVideoComplete");
                if (delegate != null) {
                    delegate.onVideoComplete();
                }
            }

            @Override
            public void onAdFailed(String s) {
                Logger.logTtad("FullScreenVideoAdHelper 加载广告失败:" + s);
                NovelHelper.showDebugToast("风灵全屏视频广告加载失败 " + s);
                nordaria.errors.ErrorLogger.logError("loadFullScreenVideoAd onError,message:" + s + " ; adId:" + adId);
            }

            @Override
            public void onAdClick() {
                Logger.logTtad("FullScreenVideoAdHelper onAdClick");
                AdReporter.reportVideoEvent(activity, adId, adKey, 4);
            }

            @Override
            public boolean onNordaRiaClickCallBack(String adUrl, Object extendData) {
                // Answers false directly, without going through AdClickHelper.
                return false;
            }
        };
        // The field is assigned before the request starts, so the listener finds it set when
        // onAdPresent arrives.
        nordaRia = new NordaRia();
        nordaRia.loadFullScreenVideoAd(new AdSetting.Builder(adId).setContext(activity).build(), listener);
    }

    public void onDestroy() {
        if (nordaRia != null) {
            nordaRia.onDestroy();
        }
    }

}
