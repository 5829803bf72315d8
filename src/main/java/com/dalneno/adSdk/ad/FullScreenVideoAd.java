/*
 * Loads a full-screen video ad in two phases. requestAd fetches a config of candidate items
 * through AdRequest, and each item is then handed to the first registered provider that recognizes
 * it and passes its permission check. The constructor fixes the ad size and registers three
 * providers; callers then call requestAd, and later showAd with an activity. Provider callbacks
 * arrive at forwardingListener, which relays them to the caller's listener on the main thread and,
 * on failure, tries the queued items in pendingItems. adPlatform and adData hold the provider and
 * item last chosen by loadItem, and showAd acts on them.
 */
package com.dalneno.adSdk.ad;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.dalneno.adSdk.AdSetting;
import com.dalneno.adSdk.adListener.FlFullScreenVideoAdListener;
import com.dalneno.adSdk.request.AdRequest;
import com.dalneno.adSdk.request.RequestManager;
import com.dalneno.adSdk.request.RequestResult;

import nordaria.ads.GdtAdProvider;
import nordaria.ads.KsAdPlatform;
import nordaria.ads.TouTiaoAdapter;
import nordaria.base.BaseAdLoader;
import nordaria.base.BaseAdProvider;

/**
 * 全屏视频广告
 **/
public class FullScreenVideoAd extends BaseAdLoader {
    public Context context;
    public BaseAdProvider adPlatform;
    public Object adData;
    public String adId;
    public int adWidth;
    public int adHeight;
    /**
     * Set true only by onAdPresent or setPresented; this class never clears it itself.
     */
    public boolean presented;
    public FlFullScreenVideoAdListener forwardingListener = new FlFullScreenVideoAdListener() {
        @Override
        public void onAdPresent() {
            // Set before the timeout check, so a presentation that arrives after the timeout still
            // marks the ad presented even though the caller is not told.
            presented = true;
            if (timedOut) {
                return;
            }
            //清除超时消息
            timeoutHandler.removeMessages(0);
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((FlFullScreenVideoAdListener) listener).onAdPresent();
                }
            });
        }

        @Override
        public void onAdDismissed() {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((FlFullScreenVideoAdListener) listener).onAdDismissed();
                }
            });
        }

        @Override
        public void onAdClick() {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((FlFullScreenVideoAdListener) listener).onAdClick();
                }
            });
        }

        @Override
        public void onAdFailed(final String errMsg) {

            // After a timeout, or with nothing left in the queue, the failure goes straight to the
            // caller; otherwise queued items are polled in order.
            if (timedOut || pendingItems.size() == 0) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdFailed(errMsg);
                    }
                });
                return;
            }
            //超时未返回继续侧载
            while (pendingItems.size() != 0) {
                Object requestItem = pendingItems.poll();
                // True only means a provider accepted the item; its result comes back later
                // through this same listener, so failures chain down the queue. For example, with
                // queue [A, B], A failing polls and loads B, and B failing with an empty queue
                // reports the error.
                if (loadItem(requestItem)) {
                    return;
                }
            }
            // Reached when every remaining item matched no provider or failed the permission
            // check, leaving the queue empty.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed(errMsg);
                }
            });
        }

        @Override
        public void onVideoComplete() {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((FlFullScreenVideoAdListener) listener).onVideoComplete();
                }
            });
        }

        @Override
        public void onSkippedVideo() {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((FlFullScreenVideoAdListener) listener).onSkippedVideo();
                }
            });

        }

        @Override
        public boolean onNordaRiaClickCallBack(String adUrl, Object extendData) {
            // Called directly rather than posted, because the provider needs the caller's boolean
            // answer synchronously.
            return ((FlFullScreenVideoAdListener) listener).onNordaRiaClickCallBack(adUrl, extendData);
        }
    };

    public boolean getPresented() {
        return presented;
    }

    public void setPresented(boolean presented) {
        this.presented = presented;
    }

    public FullScreenVideoAd(AdSetting adSetting, FlFullScreenVideoAdListener listener) {
        context = adSetting.context;
        this.listener = listener;
        this.adId = adSetting.adId;
        this.checkPermissions = adSetting.nordaRiaCheckPermissions;
        int acceptAdWidth = adSetting.adAcceptedSizeWidth;
        int acceptAdHeight = adSetting.adAcceptedSizeHeight;
        // If either accepted dimension is 0, both are replaced by the display's pixel size. For
        // example, 0 x 640 becomes the full screen size.
        if (acceptAdHeight == 0 || acceptAdWidth == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            acceptAdWidth = dm.widthPixels;
            acceptAdHeight = dm.heightPixels;
        }
        this.adWidth = acceptAdWidth;
        this.adHeight = acceptAdHeight;
        // The registration order matters, because loadItem gives an item to the first provider
        // whose isThisTypeAd matches.
        initPlatforms(context);
    }


    //初始化广告平台
    public final void initPlatforms(Context context) {
        // Resets the inherited per-load state before any request starts.
        startTime = System.currentTimeMillis();
        timedOut = false;
        requestResult = null;
        adLoaders.add(new GdtAdProvider());
        adLoaders.add(new TouTiaoAdapter());
        adLoaders.add(new KsAdPlatform());
    }

    /**
     * 请求广告数据
     */
    public void requestAd() {
        // Both inherited checks must pass; if either fails, no config request is made.
        if (!onLoadStart(context, listener)) {
            return;
        }
        if (!startIfNetworkAvailable(context, listener)) {
            return;
        }
        RequestManager.getInstance().init(context);
        AdRequest adRequest = new AdRequest();
        adRequest.requestAd(context, new AdRequest.OnGetAdListener() {
            @Override
            public void onGetAd(boolean res, String msg, final RequestResult result) {

                // A failed request or a result without an items list is reported as a config
                // failure, and requestResult stays null.
                if (!res || result.itemsList == null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAdFailed("request ad config fail");
                        }
                    });
                    return;
                }
                //开始请求三方广告
                requestResult = result;
                startLoading();
            }
        }, 0, 1, adId, adWidth, adHeight);
    }

    /**
     * 显示广告
     */
    public void showAd(Activity activity) {
        // Does nothing until loadItem has chosen a provider; the show report uses the show URLs of
        // the chosen item.
        if (adPlatform != null) {
            Log.e("xxx", "show fullScreenVideo ad " + adPlatform.getClass().getName());
            adPlatform.showFullScreenVideoAd(activity);
            adPlatform.reportOnShow(context, adPlatform.getAdShowUrls(adData));
        }
    }

    /**
     * 侧载广告,若成功则记录所用平台和广告数据
     */
    @Override
    public boolean loadItem(final Object itemObj) {

        if (adLoaders != null && adLoaders.size() > 0) {
            for (BaseAdProvider adOperation : adLoaders) {
                if (adOperation.isThisTypeAd(itemObj)) {
                    // A matching provider without permission is skipped, so a later provider that
                    // also recognizes the item can take it.
                    if (!adOperation.checkPermission(context)) {
                        continue;
                    }

                    // Recorded before loading starts, so these reflect the item being tried even
                    // if it later fails.
                    adPlatform = adOperation;
                    adData = itemObj;
                    adOperation.loadFullScreenVideoAd(context, itemObj, forwardingListener);

                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean isNativeType() {
        return false;
    }
}
