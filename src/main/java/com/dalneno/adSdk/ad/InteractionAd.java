/*
 * Requests an interaction ad as soon as it is constructed: the constructor registers a single
 * NoOpAdProvider2 and immediately calls requestAd. Config items come back through AdRequest.
 * startLoading delegates to the inherited loadNextAd, and loadItem passes a recognized item to the
 * provider's showInteractionAd, so loading and showing happen in one call. forwardingListener
 * relays presentation, activity-close and failure events to the caller on the main thread. On
 * failure it tries the remaining queued items inside a Runnable given to AdUtils.execute. Clicks
 * are not forwarded, and the click callback always returns false.
 */
package com.dalneno.adSdk.ad;

import android.content.Context;

import com.dalneno.adSdk.AdSetting;
import com.dalneno.adSdk.adListener.InteractionAdListener;
import com.dalneno.adSdk.request.AdRequest;
import com.dalneno.adSdk.request.RequestManager;
import com.dalneno.adSdk.request.RequestResult;

import nordaria.base.BaseAdLoader;
import nordaria.base.BaseAdProvider;
import nordaria.ads.NoOpAdProvider2;
import nordaria.util4.AdUtils;

/**
 * 互动广告
 **/
public class InteractionAd extends BaseAdLoader {
    public Context context;
    /**
     * Receives provider events. Only presentation, failure and activity close reach the caller's
     * listener.
     */
    public InteractionAdListener forwardingListener = new InteractionAdListener() {
        @Override
        public void onAdPresent() {
            //清除超时消息
            timeoutHandler.removeMessages(0);
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((InteractionAdListener) listener).onAdPresent();
                }
            });
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdFailed(final String errMsg) {

            // A timeout or an empty queue ends loading with the caller's failure callback.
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
            AdUtils.execute(new Runnable() {
                @Override
                public void run() {
                    // The queue is walked inside the Runnable passed to AdUtils.execute, not in
                    // the failing provider's callback. Each poll removes an item whether or not a
                    // provider accepts it.
                    while (pendingItems.size() != 0) {
                        Object requestItem = pendingItems.poll();
                        if (loadItem(requestItem)) {
                            return;
                        }
                    }
                    // Reached only when no remaining item found a permitted provider.
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAdFailed(errMsg);
                        }
                    });
                }
            });

        }

        @Override
        public void onAdActivityClose(final String type) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((InteractionAdListener) listener).onAdActivityClose(type);
                }
            });
        }

        @Override
        public boolean onNordaRiaClickCallBack(String adUrl, Object extendData) {
            return false;
        }


    };

    public InteractionAd(AdSetting adSetting, InteractionAdListener listener) {
        context = adSetting.context;
        this.listener = listener;
        String adId = adSetting.adId;
        this.checkPermissions = adSetting.nordaRiaCheckPermissions;
        // Reset before the request so that failures can fall through to queued items.
        timedOut = false;
        adLoaders.add(new NoOpAdProvider2());
        requestAd(adSetting);
    }

    public final void requestAd(AdSetting adSetting) {
        RequestManager.getInstance().init(context);
        AdRequest adRequest = new AdRequest();
        int acceptAdWidth = adSetting.getAdAcceptedSizeWidth();
        int acceptAdHeight = adSetting.getAdAcceptedSizeHeight();
        // If either dimension is 0, a fixed 1280 x 1920 size is used instead of the display size.
        if (acceptAdHeight == 0 || acceptAdWidth == 0) {
            acceptAdWidth = 1280;
            acceptAdHeight = 1920;
        }

        adRequest.requestAd(context, new AdRequest.OnGetAdListener() {
            @Override
            public void onGetAd(boolean res, final String msg, final RequestResult result) {

                // On failure the server message is appended to the error text passed to the
                // caller.
                if (!res || result.itemsList == null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAdFailed("request ad config fail " + msg);
                        }
                    });
                    return;
                }
                //开始请求三方广告
                requestResult = result;
                startLoading();
            }
        }, 1, 1, adSetting.getAdId(), acceptAdWidth, acceptAdHeight);
    }

    @Override
    public void startLoading() {
        // Overridden to go straight to the inherited loadNextAd.
        super.loadNextAd();
    }


    /**
     * 侧载广告,若成功则返回 true
     */
    @Override
    public boolean loadItem(final Object itemObj) {

        if (adLoaders != null && adLoaders.size() > 0) {
            for (BaseAdProvider adOperation : adLoaders) {
                if (adOperation.isThisTypeAd(itemObj)) {
                    // Without permission the provider is skipped and the next one is checked.
                    if (!adOperation.checkPermission(context)) {
                        continue;
                    }
                    // No provider or item is stored, because the provider shows the ad itself and
                    // there is no later show step.
                    adOperation.showInteractionAd(context, itemObj, forwardingListener);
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
