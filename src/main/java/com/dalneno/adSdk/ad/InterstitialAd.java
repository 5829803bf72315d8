/*
 * Loads an interstitial ad into a container inflated from interstitial_ad_layout, choosing among
 * five providers registered in priority order. After requestAd fetches the config, loadItem picks
 * the first matching, permitted provider. For SDK items it branches on sdkCreativeType: 2, 3, 21
 * and 22 load as interstitials directly, 4 loads a native ad that is converted into a
 * NordaRiaPlatform interstitial, and any other value is reported as a failure. forwardingListener
 * relays events to the caller on the main thread and, on failure, tries the next queued item.
 * adPlatform and adData name the provider and item that showAd displays and destroy acts on.
 */
package com.dalneno.adSdk.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalneno.adSdk.AdSetting;
import com.dalneno.adSdk.OnNativeAdLoadListener;
import com.dalneno.adSdk.adListener.InterstitialAdListener;
import com.dalneno.adSdk.adListener.NativeAdListener;
import com.dalneno.adSdk.adPlatform.NordaRiaPlatform;
import com.dalneno.adSdk.adPlatform.NativeAdItem;
import com.dalneno.adSdk.request.AdRequest;
import com.dalneno.adSdk.request.RequestManager;
import com.dalneno.adSdk.request.RequestResult;
import com.dalneno.felinksdk.R;

import nordaria.ads.BaiduAdAdapter;
import nordaria.ads.GdtAdProvider;
import nordaria.ads.KsAdPlatform;
import nordaria.ads.TouTiaoAdapter;
import nordaria.base.AdConfig;
import nordaria.base.BaseAdLoader;
import nordaria.base.BaseAdProvider;

import java.util.List;

/**
 * 插屏广告
 **/
public class InterstitialAd extends BaseAdLoader {
    public Context context;
    public BaseAdProvider adPlatform;
    public Object adData;
    public String adId;
    public int adWidth;
    public int adHeight;
    public ViewGroup adContainer;
    /**
     * Set true by onAdReady or onAdPresent, and otherwise changed only through setPresented.
     */
    public boolean presented;

    public boolean getPresented() {
        return presented;
    }

    public void setPresented(boolean presented) {
        this.presented = presented;
    }

    public InterstitialAdListener forwardingListener = new InterstitialAdListener() {
        @Override
        public void onAdReady() {
            // Readiness also counts as presented here, before any display happens.
            presented = true;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((InterstitialAdListener) listener).onAdReady();
                }
            });
        }

        @Override
        public void onAdPresent() {
            presented = true;
            // Unlike the full-screen ad, a presentation that arrives after the timeout is turned
            // into a "load ad time out" failure for the caller.
            if (timedOut) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdFailed("load ad time out");
                    }
                });
                return;
            }
            //清除超时消息
            timeoutHandler.removeMessages(0);
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((InterstitialAdListener) listener).onAdPresent();
                }
            });
        }

        @Override
        public void onAdDismissed() {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((InterstitialAdListener) listener).onAdDismissed();
                }
            });
        }

        @Override
        public void onAdClick() {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((InterstitialAdListener) listener).onAdClick();
                }
            });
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
            while (pendingItems.size() != 0) {
                Object requestItem = pendingItems.poll();
                // A true result only means a provider took the item; its success or failure comes
                // back through this listener again.
                if (loadItem(requestItem)) {
                    return;
                }
            }
            // Reached when no remaining item matched a permitted provider.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed(errMsg);
                }
            });
        }

        @Override
        public boolean onNordaRiaClickCallBack(String adUrl, Object extendData) {
            // Returned synchronously, because the provider needs the caller's answer immediately.
            return ((InterstitialAdListener) listener).onNordaRiaClickCallBack(adUrl, extendData);
        }


    };

    public InterstitialAd(AdSetting adSetting, InterstitialAdListener listener) {
        context = adSetting.context;
        this.listener = listener;
        this.adId = adSetting.adId;
        this.checkPermissions = adSetting.nordaRiaCheckPermissions;
        int acceptAdWidth = adSetting.adAcceptedSizeWidth;
        int acceptAdHeight = adSetting.adAcceptedSizeHeight;
        // If either dimension is 0, both fall back to 320 x 280.
        if (acceptAdHeight == 0 || acceptAdWidth == 0) {
            acceptAdWidth = 320;
            acceptAdHeight = 280;
        }
        this.adWidth = acceptAdWidth;
        this.adHeight = acceptAdHeight;
        initViews(context);
    }

    public final void initViews(Context context) {
        startTime = System.currentTimeMillis();
        timedOut = false;
        requestResult = null;
        // With a null parent the attachToRoot flag has no effect, and the inflated root is kept as
        // a detached container that providers fill.
        adContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.interstitial_ad_layout, null, true);
        // Listed first, so items it recognizes never reach the later providers; it also receives
        // the permission-check setting.
        adLoaders.add(new NordaRiaPlatform(checkPermissions));
        adLoaders.add(new BaiduAdAdapter());
        adLoaders.add(new GdtAdProvider());
        adLoaders.add(new TouTiaoAdapter());
        adLoaders.add(new KsAdPlatform());
    }

    /**
     * 请求广告数据
     */
    public void requestAd() {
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

                // A failed request or a missing items list ends loading, and requestResult stays
                // null.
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

    public void destroy() {
        // Only the provider chosen last is destroyed. After a native conversion, that is the new
        // NordaRiaPlatform.
        if (adPlatform != null) {
            adPlatform.onDestroy();
        }

    }

    /**
     * 显示广告
     */
    public void showAd(Activity activity) {
        // Does nothing until a provider has been chosen; after a type-4 conversion this shows
        // through the NordaRiaPlatform created in loadNativeAd.
        if (adPlatform != null) {
            Log.e("xxx", "show interstitial ad " + adPlatform.getClass().getName());
            adPlatform.showInterstitialAd(activity);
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
                    // Without permission the provider is skipped, so another provider that
                    // recognizes the item can take it.
                    if (!adOperation.checkPermission(context)) {
                        continue;
                    }
                    // Set before the type branch, because loadNativeAd calls loadNativeAd on this
                    // provider.
                    adPlatform = adOperation;
                    if (itemObj instanceof RequestResult.SdkAdItem) {
                        final RequestResult.SdkAdItem sdkItem = (RequestResult.SdkAdItem) itemObj;
                        int type = sdkItem.sdkCreativeType;
                        // For example, type 21 loads as an interstitial, type 4 takes the native
                        // path, and type 5 is reported as unsupported.
                        if (type == 2 || type == 3 || type == 21 || type == 22) {
                            adOperation.loadInterstitialAd(context, itemObj, adContainer, forwardingListener);
                            // Only the direct path records adData here; on the native path it is
                            // set later, in the load callback.
                            adData = itemObj;
                        } else if (type == 4) {
                            //类型4按原生广告加载
                            loadNativeAd(sdkItem.adPid, sdkItem);
                        } else {
                            // The failure goes through forwardingListener, which may load the next
                            // queued item before this call returns true.
                            forwardingListener.onAdFailed("not supported sdkCreativeType: " + sdkItem.sdkCreativeType);
                        }
                    } else {
                        // Items that are not SDK items load as interstitials without any type
                        // check.
                        adOperation.loadInterstitialAd(context, itemObj, adContainer, forwardingListener);
                        adData = itemObj;
                    }
                    // True means the item was taken, even when the type was unsupported and
                    // failure handling has already run.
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

    public final void loadNativeAd(String unitId, final RequestResult.SdkAdItem sdkItem) {
        AdConfig adConfig = new AdConfig();
        // Requests exactly one native ad, with the previous result refreshed.
        adConfig.setRefreshPrevious(true);
        adConfig.adCount = 1;
        adPlatform.loadNativeAd(context, adConfig, sdkItem, new OnNativeAdLoadListener() {
                    @Override
                    public void onAdLoad(List<? extends NativeAdItem> list) {
                        // An empty result is treated as a load failure, so queued items are still
                        // tried.
                        if (list == null || list.size() == 0) {
                            forwardingListener.onAdFailed("load ad is null ");
                            return;
                        }
                        // Only the first ad in the list is used.
                        NativeAdItem ad = list.get(0);
                        // Only items of type 1 go on; any other type is treated as a load
                        // failure, so the next pending item is tried.
                        if (ad.getAdType() != NativeAdItem.AD_TYPE_LARGE_PIC_AD) {
                            forwardingListener.onAdFailed("not supported native ad type: " + ad.getAdType());
                            return;
                        }
                        //切换成对应平台的请求
                        adData = copyToSubItem(ad, sdkItem);
                        // After conversion, adPlatform and adData point to a new NordaRiaPlatform
                        // and the copied item, so showAd and destroy act on them rather than on
                        // the native provider.
                        adPlatform = new NordaRiaPlatform(checkPermissions);
                        // The converted item loads into the same container and reports through
                        // forwardingListener, so readiness and failure follow the normal path.
                        adPlatform.loadInterstitialAd(context, adData, adContainer, forwardingListener);
                        //调取自渲染广告的上报
                        ad.recordImpression(adContainer, null);
                        // Only the click, the click callback and the close (forwarded as a
                        // dismissal) reach the caller; the video and error events of the native
                        // item are ignored.
                        ad.setAdItemListener(new NativeAdListener() {
                            @Override
                            public void onVideoStart() {

                            }

                            @Override
                            public void onAdPresent() {

                            }

                            @Override
                            public void onAdFailed(String errMsg) {
                            }

                            @Override
                            public void onVideoPause() {

                            }

                            @Override
                            public void onVideoResume() {

                            }

                            @Override
                            public void onVideoCompleted() {

                            }

                            @Override
                            public void onAdClick() {
                                forwardingListener.onAdClick();
                            }

                            @Override
                            public boolean onNordaRiaClickCallBack(String adUrl, Object extendData) {
                                return forwardingListener.onNordaRiaClickCallBack(adUrl, extendData);
                            }

                            @Override
                            public void onAdClose() {
                                forwardingListener.onAdDismissed();
                            }

                            @Override
                            public void onVideoLoad() {

                            }

                            @Override
                            public void onVideoError(String errMsg) {

                            }

                            @Override
                            public void onADError(String errMsg) {

                            }
                        });
                    }

                    @Override
                    public void onAdLoadFail(String errMsg) {
                        // A native load failure falls back to the next queued item through the
                        // same failure path.
                        forwardingListener.onAdFailed(errMsg);
                        Log.e("xxx", "load ad fail " + errMsg);
                    }
                },
                context);
    }
}
