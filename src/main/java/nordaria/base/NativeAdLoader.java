/*
 * Loads native ads for an ad id. requestNativeAds clamps the count, fetches the ad configuration
 * once and caches it, then walks the base queue so that the first provider to accept an item loads
 * the ads with the shared AdConfig parameters. Provider results return through internalListener,
 * which forwards success on the main thread. On failure it retries the remaining queued items
 * before reporting to the caller's listener. failAd reports at most one failure per instance. One
 * NativeViewManager is created lazily for BaiduAdAdapter, and its views are reset by later
 * requests.
 */
package nordaria.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalneno.adSdk.AdSetting;
import com.dalneno.adSdk.OnNativeAdLoadListener;
import com.dalneno.adSdk.adPlatform.NordaRiaPlatform;
import com.dalneno.adSdk.adPlatform.NativeAdItem;
import com.dalneno.adSdk.request.AdRequest;
import com.dalneno.adSdk.request.RequestManager;
import com.dalneno.adSdk.request.RequestResult;

import nordaria.ads.BaiduAdAdapter;
import nordaria.ads.GdtAdProvider;
import nordaria.ads.KsAdPlatform;
import nordaria.ads.NativeViewManager;
import nordaria.ads.TouTiaoAdapter;

import java.util.List;

public class NativeAdLoader extends BaseAdLoader {
    public Context context;
    public Context customContext;
    public OnNativeAdLoadListener nativeListener;
    public OnNativeAdLoadListener internalListener;
    public String adId;
    public boolean refreshPrevious = true;
    public NativeViewManager adPlatformSession;

    public int adCount = 2;
    public boolean adCountNotLimit = false;
    public AdConfig adParams;

    /**
     * customContext falls back to the settings context when none is set. The accepted size is
     * copied only when both sides are positive; otherwise width and height stay 0.
     * checkPermissions is assigned before init so the NordaRiaPlatform built there receives it.
     */
    public NativeAdLoader(AdSetting adSetting) {
        this.context = adSetting.context;
        customContext = adSetting.getCustomContext();
        if (customContext == null) {
            customContext = context;
        }

        this.adId = adSetting.adId;
        this.adCountNotLimit = adSetting.adCountNotLimit;
        this.checkPermissions = adSetting.nordaRiaCheckPermissions;

        adParams = new AdConfig();
        if (adSetting.getAdAcceptedSizeWidth() > 0 && adSetting.getAdAcceptedSizeHeight() > 0) {
            adParams.width = adSetting.getAdAcceptedSizeWidth();
            adParams.height = adSetting.getAdAcceptedSizeHeight();
        }

        init(this.context);
        RequestManager.getInstance().init(this.context);
    }

    /**
     * The reset uses the refresh flag from the previous call before it is overwritten, so the flag
     * passed now only takes effect on the next request.
     */
    public void requestNativeAds(boolean refreshPrevious, int adCount, OnNativeAdLoadListener listener) {
        //  清空之前的view
        if (this.refreshPrevious && adPlatformSession != null) {
            adPlatformSession.resetViews();
        }
        this.refreshPrevious = refreshPrevious;

        // Unless unlimited, the count is clamped: -1 becomes 2, 9 becomes 5, and 0 is kept as is.
        if (!adCountNotLimit){
            if (adCount < 0){
                adCount = 2;
            }else if (adCount > 5){
                adCount = 5;
            }
        }

        this.adCount = adCount;
        // A null listener stops here with the new count and flag stored but no request made.
        if (listener == null) return;
        this.nativeListener = listener;

        // The configuration is fetched only on the first request; later calls reuse the cached
        // requestResult and skip the network.
        if (requestResult == null) {
            AdRequest adRequest = new AdRequest();
            adRequest.requestAd(context, new AdRequest.OnGetAdListener() {
                @Override
                public void onGetAd(boolean isResultSuccess, final String adConfigVersion, final RequestResult result) {
                    if (isResultSuccess && result.itemsList != null) {
                        NativeAdLoader.this.requestResult = result;
                        startLoading();
                        // If the list was empty, loadNextAd has already reported failure and set
                        // callbackSent, so this posted check adds no second callback.
                        triggerEmptyCheck(NativeAdLoader.this);
                    } else {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                failAd("request ad config fail " + adConfigVersion);
                            }
                        });
                    }
                    // Runs on both outcomes and cancels the timer that startLoading scheduled, so
                    // the timeout handler no longer fires after this callback.
                    timeoutHandler.removeMessages(0);
                }
            }, 2, adCount, adId, 0, 0);
        }else {
            startLoading();
            checkEmptyConfig();
            timeoutHandler.removeMessages(0);
        }
    }

    public final void checkEmptyConfig(){
        if (requestResult.itemsList != null && requestResult.itemsList.size() == 0) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    failAd("native ad config count = 0");
                }
            });
        }
    }

    public static void triggerEmptyCheck(NativeAdLoader adLoader) {
        adLoader.checkEmptyConfig();
    }

    public static OnNativeAdLoadListener getNativeListener(NativeAdLoader adLoader) {
        return adLoader.nativeListener;
    }

    /**
     * loadItem consults providers in this order, so NordaRiaPlatform is tried first and
     * KsAdPlatform last. Each call appends another set, and the constructor calls it once.
     */
    public final void init(Context context){
        this.startTime = System.currentTimeMillis();
        this.timedOut = false;
        this.requestResult = null;

        adLoaders.add(new NordaRiaPlatform(checkPermissions));
        adLoaders.add(new BaiduAdAdapter());
        adLoaders.add(new GdtAdProvider());
        adLoaders.add(new TouTiaoAdapter());
        adLoaders.add(new KsAdPlatform());


        internalListener = new OnNativeAdLoadListener() {
            @Override
            public void onAdLoad(final List<? extends NativeAdItem> list) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeListener.onAdLoad(list);
                    }
                });

            }

            @Override
            public void onAdLoadFail(final String s) {
                Log.e("xxx", "onAdLoadFail " + s);
                // With nothing left to try or the timeout already reached, the failure goes
                // directly to the caller on the main thread.
                if (timedOut || pendingItems.size() == 0) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            nativeListener.onAdLoadFail(s);
                        }
                    });
                } else {
                    // 继续尝试队列中剩余的广告
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the main looper. Each provider that accepts an item and
                            // later fails re-enters onAdLoadFail and keeps draining the queue; the
                            // failure message is reported once all remaining items are refused.
                            while (pendingItems.size() != 0) {
                                if (loadItem(pendingItems.poll())) {
                                    return;
                                }
                            }
                            nativeListener.onAdLoadFail(s);
                        }
                    });
                }
            }
        };
    }

    /**
     * Follows the same single-failure rule as the base, but delivers to the caller's native
     * listener; if none is set yet, nothing is reported and callbackSent stays false.
     */
    @Override
    public void failAd(String msg) {
        if (nativeListener != null && !callbackSent) {
            callbackSent = true;
            nativeListener.onAdLoadFail(msg);
        }
    }

    @Override
    public boolean loadItem(Object adItem) {
        // Before the hand-over, the shared adParams are refreshed with the current id, refresh
        // flag and count, because the same object is reused across loads.
        if (adLoaders != null && adLoaders.size() > 0) {
            for (BaseAdProvider adLoader : adLoaders) {
                if (adLoader.isThisTypeAd(adItem) && adLoader.checkPermission(context)) {
                    prepareSdkPlatform(adLoader);
                    adParams.adId = this.adId;
                    adParams.setRefreshPrevious(refreshPrevious);
                    adParams.adCount = adCount;
                    adLoader.loadNativeAd(context, adParams, adItem, internalListener, customContext);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only BaiduAdAdapter gets a view session; one NativeViewManager is created on first use and
     * reused for later loads, and requestNativeAds resets its views.
     */
    public final void prepareSdkPlatform(BaseAdProvider adLoader) {
        if (adLoader instanceof BaiduAdAdapter) {
            if (adPlatformSession == null) {
                adPlatformSession = new NativeViewManager();
            }
            ((BaiduAdAdapter) adLoader).setExposureListener(adPlatformSession);
        }
    }


    @Override
    public boolean isNativeType() {
        return true;
    }
}
