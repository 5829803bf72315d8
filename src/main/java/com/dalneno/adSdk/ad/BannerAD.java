/*
 * Loads and displays one banner ad inside a caller-supplied container. The constructor runs the
 * base start checks, registers five candidate providers, and requests an ad config for the ad id
 * and accepted size. On success it stores the result and starts the base loading sequence, which
 * hands items to loadItem. loadItem picks the first provider that accepts an item and has
 * permission, then renders by creative type: a direct banner, a native-express banner, or a native
 * load through loadAdByPid that chooses a layout from the native ad type. Providers report through
 * proxyListener, which falls over to queued items on failure and relays other events to the caller
 * on the main thread. After a non-native present, pollHandler checks the container's visibility
 * every 500 ms.
 */
package com.dalneno.adSdk.ad;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

import com.dalneno.adSdk.AdSetting;
import com.dalneno.adSdk.OnNativeAdLoadListener;
import com.dalneno.adSdk.adListener.AdListener;
import com.dalneno.adSdk.adListener.BannerAdListener;
import com.dalneno.adSdk.adListener.NativeAdListener;
import com.dalneno.adSdk.adPlatform.NordaRiaPlatform;
import com.dalneno.adSdk.adPlatform.NativeAdItem;
import com.dalneno.adSdk.request.AdRequest;
import com.dalneno.adSdk.request.RequestManager;
import com.dalneno.adSdk.request.RequestResult;

import nordaria.ads.BaiduAdAdapter;
import nordaria.ads.GdtAdProvider;
import nordaria.ads.NoOpAdProvider2;
import nordaria.ads.TouTiaoAdapter;
import nordaria.base.AdConfig;
import nordaria.base.BaseAdLoader;
import nordaria.base.BaseAdProvider;
import nordaria.util4.ViewScorer;

import java.util.List;

public class BannerAD extends BaseAdLoader {

    public Context hostContext;
    /**
     * Falls back to hostContext when the setting supplies no custom context, and is passed to
     * providers as the context used for rendering.
     */
    public Context renderContext;
    public ViewGroup adContainer;
    /**
     * Holds the provider that accepted the last item. destroy() and the visibility poll both act
     * on it, and a large-picture native load replaces it with a fresh NordaRiaPlatform.
     */
    public BaseAdProvider adRenderer;
    /**
     * The item whose show URLs the poll reports. It stays null until something is rendered, which
     * keeps the poll from reporting.
     */
    public Object currentAd;
    /**
     * Only ever assigned false in this class, so the poll keeps rescheduling for as long as
     * visibility stays at 80 percent or less.
     */
    public boolean shownReported = false;
    /**
     * True while a type 4 native load is in progress. onAdPresent uses it to skip the visibility
     * poll, because native items record their impression through recordImpression instead.
     */
    public boolean nativeLoading = false;
    public Rect adPadding = null;

    /**
     * Given to every provider in place of the caller's listener, so failures can be retried and
     * events moved onto the main thread.
     */
    public BannerAdListener proxyListener = new BannerAdListener() {
        @Override
        public void onAdFailed(final String message) {
            // Falls over only when the container exists, the base timeout flag is not set, and
            // items remain queued. Otherwise the failure goes straight to the caller.
            if (adContainer != null && !timedOut && pendingItems.size() != 0) {
                //尝试下一个广告源
                adContainer.post(new Runnable() {
                    // The retry loop runs as a Runnable posted to the container, not on the thread
                    // that reported the failure.
                    @Override
                    public void run() {
                        // Items that no provider accepts are skipped. If every remaining item is
                        // skipped, the caller receives the failure on the main thread.
                        while (pendingItems.size() != 0) {
                            if (loadItem(pendingItems.poll())) {
                                return;
                            }
                        }
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdFailed(message);
                            }
                        });
                    }
                });
            } else {
                //通知调用方失败
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdFailed(message);
                    }
                });
            }
        }


        @Override
        public void onAdPresent() {
            // The caller's callback is always posted to the main thread, whatever thread the
            // provider reported from.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((BannerAdListener) listener).onAdPresent();
                }
            });

            if (!nativeLoading) {
                // Removing any pending message first means repeated presents restart a single 500
                // ms poll instead of stacking several.
                pollHandler.removeMessages(0);
                Message msg = pollHandler.obtainMessage(0);
                pollHandler.sendMessageDelayed(msg, 500);
            }

        }

        @Override
        public void onAdClosed() {
            // Only this callback checks the listener type. The others cast directly, so they
            // require a BannerAdListener.
            if (listener instanceof BannerAdListener) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ((BannerAdListener) listener).onAdClosed();
                    }
                });
            }
        }

        @Override
        public void onAdClick() {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((BannerAdListener) listener).onAdClick();
                }
            });
        }

        @Override
        public boolean onNordaRiaClickCallBack(String url, Object object) {
            return ((BannerAdListener) listener).onNordaRiaClickCallBack(url, object);
        }
    };

    public BannerAD(AdSetting setting, AdListener listener) {
        hostContext = setting.getContext();
        renderContext = setting.getCustomContext();
        if (renderContext == null) {
            renderContext = hostContext;
        }
        // If either base check fails, the constructor stops there. No request is sent, and
        // adContainer, listener and adPadding stay unset.
        if (onLoadStart(hostContext, listener) && startIfNetworkAvailable(hostContext, listener)) {
            nativeLoading = false;
            adContainer = setting.getAdContainer();
            this.listener = listener;
            checkPermissions = setting.nordaRiaCheckPermissions;
            // Providers are registered before the request so that loadItem has candidates once the
            // config arrives.
            initPlatforms(hostContext);
            RequestManager.getInstance().init(hostContext);
            AdRequest request = new AdRequest();
            int w = setting.getAdAcceptedSizeWidth();
            int h = setting.getAdAcceptedSizeHeight();
            if(w == 0 || h == 0){
                adContainer.getWidth();
                adContainer.getHeight();
            }
            // If either dimension is zero, both are replaced. For example, 320 by 0 becomes a
            // request for 600 by 300.
            if(w == 0 || h == 0){
                w = 600;
                h = 300;
            }
            request.requestAd(hostContext, new AdRequest.OnGetAdListener() {
                @Override
                public void onGetAd(boolean success, final String message, RequestResult result) {
                    // Success also requires a non-null itemsList. Otherwise the caller receives
                    // "request ad config fail " followed by the message, on the main thread.
                    if (success && result.itemsList != null) {
                        requestResult = result;
                        startLoading();
                    } else {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdFailed("request ad config fail " + message);
                            }
                        });
                    }
                }
            }, 1, 1, setting.getAdId(), w, h);

            // The padding is built after the request has been issued, from the setting's four
            // padding values, and loadItem passes it to every provider.
            adPadding = new Rect(setting.getPaddingLeft(), setting.paddingTop, setting.getPaddingRight(), setting.getPaddingBottom());
        }
    }

    /**
     * Resets the timing and result state, then appends the providers in a fixed order. loadItem
     * takes the first one that accepts an item, so this order decides precedence.
     */
    public final void initPlatforms(Context context) {
        startTime = System.currentTimeMillis();
        timedOut = false;
        requestResult = null;
        adLoaders.add(new NordaRiaPlatform(checkPermissions));
        adLoaders.add(new BaiduAdAdapter());
        adLoaders.add(new GdtAdProvider());
        adLoaders.add(new TouTiaoAdapter());
        adLoaders.add(new NoOpAdProvider2());
        currentAd = null;
    }

    @Override
    public void startLoading() {
        // Delegates to the base class, which supplies the items that end up in loadItem.
        loadNextAd();
    }

    @Override
    public boolean isNativeType() {
        return false;
    }

    @Override
    public boolean loadItem(Object item) {
        if (adLoaders == null || adLoaders.size() <= 0) {
            return false;
        }
        for (BaseAdProvider adPlatform : adLoaders) {
            if (adPlatform.isThisTypeAd(item) && adPlatform.checkPermission(hostContext)) {
                adRenderer = adPlatform;
                nativeLoading = false;
                if (item instanceof RequestResult.SdkAdItem) {
                    RequestResult.SdkAdItem sdkAdItem = (RequestResult.SdkAdItem) item;
                    // Creative type 1 is a direct banner, types 3 and 31 are native-express
                    // banners, and type 4 is a native load. Any other value is reported as a
                    // failure through proxyListener, which may fall over to the next item.
                    switch (sdkAdItem.sdkCreativeType) {
                        case 1:
                            adPlatform.showBannerAd(hostContext, item, adContainer, proxyListener, adPadding, renderContext);
                            currentAd = item;
                            break;
                        case 3:
                        case 31:
                            adPlatform.showBannerAdWithNativeExpress(hostContext, item, adContainer, proxyListener, adPadding, renderContext);
                            currentAd = item;
                            break;
                        case 4:
                            // Set before the load starts so that a present arriving during the
                            // native load does not start the visibility poll.
                            nativeLoading = true;
                            String pid = sdkAdItem.adPid;
                            loadAdByPid(pid, sdkAdItem);
                            break;
                        default:
                            //不支持的创意类型
                            proxyListener.onAdFailed("not supported sdkCreativeType: " + sdkAdItem.sdkCreativeType);
                    }
                } else {
                    // Items that are not SDK items are always rendered as a direct banner.
                    adPlatform.showBannerAd(hostContext, item, adContainer, proxyListener, adPadding, renderContext);
                    currentAd = item;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Stops the visibility poll and tells the current renderer to destroy itself. If no item was
     * ever accepted, adRenderer is still null.
     */
    public void destroy() {
        pollHandler.removeMessages(0);
        if (adRenderer != null) {
            adRenderer.onDestroy();
        }
    }

    /**
     * 自渲染广告
     * 加载广告
     */
    public final void loadAdByPid(String adPid, RequestResult.SdkAdItem sdkAdItem) {
        AdConfig adConfig = new AdConfig();
        adConfig.setRefreshPrevious(true);
        adConfig.adCount = 1;
        //单条广告的回调
        OnNativeAdLoadListener nativeAdLoadListener = new OnNativeAdLoadListener() {
            @Override
            public void onAdLoad(List<? extends NativeAdItem> nativeAdItems) {
                if (nativeAdItems == null || nativeAdItems.size() == 0) {
                    proxyListener.onAdFailed("load ad is null ");
                    return;
                }
                // Only the first returned item is used.
                NativeAdItem nativeAdItem = nativeAdItems.get(0);
                // A large-picture ad is copied into a sub-item and becomes currentAd. A fresh
                // NordaRiaPlatform replaces adRenderer, so the poll and destroy act on it, and the
                // ad is rendered as a standard banner.
                if (nativeAdItem.getAdType() == NativeAdItem.AD_TYPE_LARGE_PIC_AD) {
                    currentAd = copyToSubItem(nativeAdItem, sdkAdItem);
                    adRenderer = new NordaRiaPlatform(checkPermissions);
                    adRenderer.showBannerAd(hostContext, currentAd, adContainer, proxyListener, adPadding, renderContext);
                    nativeAdItem.bindAdToView(adContainer, null);
                } else if (nativeAdItem.getAdType() == NativeAdItem.AD_TYPE_GROUP_PIC_AD) {
                    NordaRiaPlatform nordaRiaPlatform = new NordaRiaPlatform(checkPermissions);
                    RequestResult.SdkAdItem.Banner banner = sdkAdItem.banner;
                    nordaRiaPlatform.showGroupBannerAd(hostContext, nativeAdItem, adContainer, proxyListener, banner.width, banner.height);
                } else if (nativeAdItem.getAdType() == NativeAdItem.AD_TYPE_VIDEO) {
                    //渲染 containerView
                    nativeAdItem.bindAdToView(adContainer, null);
                    NordaRiaPlatform nordaRiaPlatform = new NordaRiaPlatform(checkPermissions);
                    RequestResult.SdkAdItem.Banner banner = sdkAdItem.banner;
                    nordaRiaPlatform.showVideoBannerAd(hostContext, nativeAdItem, adContainer, proxyListener, banner.width, banner.height);
                } else {
                    // An unsupported type returns before the item listener is attached and before
                    // any impression is recorded.
                    proxyListener.onAdFailed("not supported native ad type: " + nativeAdItem.getAdType());
                    return;
                }
                // Relays item events to proxyListener: a video load counts as a present, a video
                // error counts as a failure that can trigger failover, and clicks and closes are
                // forwarded. The remaining callbacks are empty.
                nativeAdItem.setAdItemListener(new NativeAdListener() {
                    @Override
                    public void onADError(String adError) {

                    }

                    @Override
                    public void onAdPresent() {

                    }

                    @Override
                    public void onAdFailed(String msg) {
                    }

                    @Override
                    public void onVideoStart() {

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
                    public void onVideoError(String message) {
                        proxyListener.onAdFailed(message);
                    }

                    @Override
                    public void onVideoLoad() {
                        proxyListener.onAdPresent();
                    }

                    @Override
                    public void onAdClick() {
                        proxyListener.onAdClick();
                    }

                    @Override
                    public void onAdClose() {
                        proxyListener.onAdClosed();
                    }

                    @Override
                    public boolean onNordaRiaClickCallBack(String url, Object view) {
                        return proxyListener.onNordaRiaClickCallBack(url, view);
                    }
                });
                // The impression is recorded right after rendering for every supported type,
                // without waiting for the visibility poll.
                nativeAdItem.recordImpression(adContainer, null);
            }

            @Override
            public void onAdLoadFail(String errorMsg) {
                proxyListener.onAdFailed(errorMsg);
                Log.e("xxx","load ad fail "+errorMsg);
            }
        };
        // adRenderer must already be the provider chosen in loadItem when this is called, which
        // loadItem guarantees by assigning it first.
        adRenderer.loadNativeAd(hostContext, adConfig, sdkAdItem, nativeAdLoadListener, renderContext);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the BannerAD.
     * Overriding dispatchMessage means every message runs the visibility check.
     */
    public Handler pollHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Requires more than 80 percent, so exactly 80 keeps polling. For example, 85 percent
            // with currentAd set reports the show URLs and stops, while 60 percent reschedules
            // after 500 ms.
            int percent = ViewScorer.getVisiblePercent(adContainer);
            if (percent > 80 && currentAd != null) {
                adRenderer.reportOnShow(adContainer.getContext(), adRenderer.getAdShowUrls(currentAd));
                shownReported = false;
            } else {
                if (!shownReported) {
                    this.sendMessageDelayed(pollHandler.obtainMessage(0), 500);
                }
            }
        }
    };
}
