/*
 * Adapts the Ks ad SDK to the shared ad-provider interface. Each load method builds a KsScene from
 * the item's placement id, starts an SDK load with a listener object, and reports the request to
 * the item's request tracking URLs. The listener classes call back into this object through its
 * static notify helpers, getters and setters, which store loaded ads in the public fields. The
 * show methods act only once those fields hold an ad. initSdk has to run first, because
 * checkPermission returns the static initialized flag.
 */
package nordaria.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalneno.adSdk.OnNativeAdLoadListener;
import com.dalneno.adSdk.adListener.BannerAdListener;
import com.dalneno.adSdk.adListener.ContentAllianceListener;
import com.dalneno.adSdk.adListener.DrawFeedVideoAdLoadListener;
import com.dalneno.adSdk.adListener.FlFullScreenVideoAdListener;
import com.dalneno.adSdk.adListener.InterstitialAdListener;
import com.dalneno.adSdk.adListener.PreloadRewardVideoAdListener;
import com.dalneno.adSdk.adListener.RewardVideoAdListener;
import com.dalneno.adSdk.adListener.SplashAdListener;
import com.dalneno.adSdk.request.RequestResult.SdkAdItem;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;

import nordaria.base.AdConfig;
import nordaria.base.BaseAdProvider;
import nordaria.util4.AdUtils;

import java.util.ArrayList;

/**
 * 快⼿平台
 */
public class KsAdPlatform extends BaseAdProvider {

    /**
     * Interstitial and reward ads are written here by their load listeners through the static
     * setters; null means nothing is ready to show.
     */
    public KsFullScreenVideoAd fullScreenVideoAd;
    public KsInterstitialAd interstitialAd;
    public KsRewardVideoAd rewardVideoAd;

    /**
     * Because the flag is static, one successful initSdk call marks the SDK ready for every
     * instance of this provider.
     */
    public static boolean sdkInitialized = false;

    public static void initSdk(Context context, String appId) {
        // A null or empty appId skips SDK setup and leaves sdkInitialized false, so
        // checkPermission then returns false.
        if (!TextUtils.isEmpty(appId)) {
            SdkConfig config = new SdkConfig.Builder().appId(appId)
                    .showNotification(true)
                    .debug(true)
                    .build();
            KsAdSDK.init(context, config);
            sdkInitialized = true;
        }
    }

    @Override
    public boolean checkPermission(Context ctx) {
      return sdkInitialized;
    }

    @Override
    public boolean isThisTypeAd(Object adObject) {
        // Only SdkAdItem objects whose platform id is 106 belong to this provider; anything else,
        // including null, returns false.
        return adObject != null && adObject instanceof SdkAdItem && ((SdkAdItem) adObject).adPlatformId == 106;
    }

    @Override
    public ArrayList<String> getAdFillUrls(Object adObject) {
        // Callers must pass an SdkAdItem here and in getAdShowUrls, or the cast throws
        // ClassCastException.
        return ((SdkAdItem) adObject).filtrackUrls;
    }

    @Override
    public ArrayList<String> getAdShowUrls(Object adObject) {
        return ((SdkAdItem) adObject).imptrackUrls;
    }

    @Override
    public void showSplashAd(Context ctx, Object adObject, final ViewGroup adContainer, final ViewGroup adCountdownViewGroup, final TextView adCountdownTextView,
                             final SplashAdListener adListener, long loadTimeOut) {

        final SdkAdItem item = (SdkAdItem) adObject;
        final Context ctx_ = ctx;
        // The SDK load uses the item's placement id, and SplashLoadListener later puts the loaded
        // view into adContainer.
        KsScene scene = new KsScene.Builder(Long.valueOf(item.adPid))
                                    .build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new SplashLoadListener(this, adListener, ctx_, item, adContainer));
        reportOnRequest(ctx_, item.reqtrackUrls);

    }

    @Override
    public void loadInterstitialAd(Context ctx, Object adObject, ViewGroup eventMapObject, final InterstitialAdListener adListener) {
        // Interstitials are refused for non-Activity contexts before any request is made or
        // reported.
        if (!(ctx instanceof Activity)) {
            adListener.onAdFailed("Ks Interstitial ad need context is Activity");
            return;
        }
        final Context ctx1 = ctx;
        // Clearing the cached ad first keeps showInterstitialAd from showing the previous ad while
        // this load is pending or after it fails.
        this.interstitialAd = null;
        final SdkAdItem item = (SdkAdItem) adObject;

        KsScene scene = new KsScene.Builder(Long.valueOf(item.adPid))
                .build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new InterstitialLoadListener(this, adListener, ctx1, item));

        KsAdPlatform.this.reportOnRequest(ctx, item.reqtrackUrls);

    }

    @Override
    public void showInterstitialAd(final Activity ctx) {
        if (interstitialAd != null) {
            AdUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                            .videoSoundEnable(true)
                            .build();
                    // The field is checked again on the UI thread because a new load may have
                    // cleared it between posting and running.
                    if (interstitialAd != null) {
                        interstitialAd.showInterstitialAd(ctx, config);
                    }
                }
            });
        }
    }

    @Override
    public void showPreloadRewardVideoAd(Activity activity, PreloadRewardVideoAdListener adListener) {
        // Preloading is not offered: the listener is told so with a fixed code and message, and a
        // null listener is ignored.
        if(adListener != null)
            adListener.onShow(4, "Ks preload is not supported preload.");
    }

    /**
     * 激励视频
     */
    @Override
    public void showRewardVideoAd(final Activity context) {
        // The ad is shown only when one is cached and the SDK still reports it usable; otherwise
        // the method only logs, and no listener is told.
        if (rewardVideoAd != null && rewardVideoAd.isAdEnable()) {
            rewardVideoAd.showRewardVideoAd(context, null);
        } else {
            Log.i("KsAdPlatform", "暂⽆可⽤激励视频⼴告，请等待缓存加载或者重新刷新");
        }
    }

    @Override
    public void loadRewardVideoAd(Context ctx,Object adObject, final RewardVideoAdListener adListener) {
        // Cleared so that showRewardVideoAd does nothing until RewardVideoLoadListener stores the
        // new ad.
        this.rewardVideoAd = null;
        final SdkAdItem item = (SdkAdItem) adObject;

        KsScene scene = new KsScene.Builder(Long.valueOf(item.adPid))
                .build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new RewardVideoLoadListener(this, adListener, ctx, item));
        reportOnRequest(ctx, item.reqtrackUrls);
    }

    /**
     * 全屏视频
     */
    @Override
    public void showFullScreenVideoAd(Activity context) {
        // Same rule as for reward video: the ad plays only if it is cached and the SDK reports it
        // usable; otherwise the method only logs.
        if (fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable()) {
            fullScreenVideoAd.showFullScreenVideoAd(context, null);
        } else {
            Log.i("KsAdPlatform", "暂⽆可⽤全屏视频⼴告，请等待缓存加载或者重新刷新");
        }
    }

    @Override
    public void loadFullScreenVideoAd(Context ctx, Object adObject, final FlFullScreenVideoAdListener adListener) {
        final SdkAdItem item = (SdkAdItem) adObject;
        KsScene scene = new KsScene.Builder(Long.valueOf(item.adPid))
                .build();
        // FullScreenVideoListener receives this provider, the listener, the context and the item,
        // which FullScreenInteractionListener later reads to find its tracking URLs.
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new FullScreenVideoListener(this, adListener, ctx, item));
        reportOnRequest(ctx, item.reqtrackUrls);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void showBannerAd(Context ctx, Object adObject, ViewGroup adContainer, BannerAdListener adListener, Rect formatRect, Context appCtx) {

    }

    @Override
    public void showBannerAdWithNativeExpress(Context ctx, Object adObject, ViewGroup adContainer, BannerAdListener adListener, Rect formatRect, Context appCtx) {

    }

    @Override
    public boolean isNeedShowSplashCountdownView() {
        return false;
    }

    @Override
    public void loadDrawFeedVideoAd(final Activity ctx, Object adObject, int mountAd, final DrawFeedVideoAdLoadListener adListener) {
        // A null listener ends the call before any SDK request or request report.
        if (null == adListener) {
            return;
        }

        // The application context, not the Activity, goes to both the load listener and the
        // request report.
        Context appCtx = ctx.getApplicationContext();

        SdkAdItem item = (SdkAdItem) adObject;

        // mountAd sets how many draw ads to request and is also the count sent with the request
        // report.
        KsScene scene = new KsScene.Builder(Long.valueOf(item.adPid))
                .adNum(mountAd)
                .build();


        KsAdSDK.getLoadManager().loadDrawAd(scene, new DrawAdListener(this, adListener, appCtx, item));
        reportOnRequest(appCtx, item.reqtrackUrls, mountAd);
        
    }

    @Override
    public void loadNativeAd(Context ctx, AdConfig adConfig, Object adObject, OnNativeAdLoadListener adListener, Context appCtx) {
        SdkAdItem item = (SdkAdItem) adObject;

        // At most 5 ads are requested. With a configured count of 8, the scene asks for 5 while
        // the request report still carries 8; with a count of 3, both use 3.
        KsScene scene = new KsScene.Builder(Long.valueOf(item.adPid))
                .adNum(Math.min(5, adConfig.getAdCount()))
                .build();

        KsAdSDK.getLoadManager().loadNativeAd(scene, new NativeAdLoadListener(this, adListener, ctx, item));
        reportOnRequest(ctx, item.reqtrackUrls, adConfig.getAdCount());
    }

    public void loadContentAlliance(Context ctx, Object adObject, ContentAllianceListener adListener) {
        // Without a listener there is nowhere to deliver the content page, so nothing is loaded.
        if (null == adListener) {
            return;
        }
        SdkAdItem item = (SdkAdItem) adObject;

        KsScene scene = new KsScene.Builder(Long.valueOf(item.adPid))
                .build();
        // The content page is returned directly by the call, so the fragment reaches the listener
        // before the request is reported.
        KsContentPage ksContentFragment = KsAdSDK.getLoadManager().loadContentAllianceAd(scene);
        adListener.onGetContentFragment(ksContentFragment.getFragment());
        reportOnRequest(ctx, item.reqtrackUrls);
    }

    // Static helpers through which the listener classes reach the protected report methods and the cached ads.

    public static void notifySplashLoadError(KsAdPlatform platform, Context context, ArrayList<String> urls, String msg) {
        // Splash load failures and splash show failures both go to the request-error report.
        platform.reportOnRequestErr(context, urls, msg);
    }

    public static void notifySplashShowError(KsAdPlatform platform, Context context, ArrayList<String> urls, String msg) {
        platform.reportOnRequestErr(context, urls, msg);
    }

    public static void notifySplashShown(KsAdPlatform platform, Context context, ArrayList<String> urls) {
        // A shown splash is reported as a successful request, on the URLs the caller passes.
        platform.reportOnRequestOk(context, urls);
    }

    public static void notifyInterstitialError(KsAdPlatform platform, Context context, ArrayList<String> urls, String msg) {
        platform.reportOnRequestErr(context, urls, msg);
    }

    public static void notifyInterstitialPresent(KsAdPlatform platform, Context context, ArrayList<String> urls) {
        platform.reportOnRequestOk(context, urls);
    }

    public static KsInterstitialAd getInterstitialAd(KsAdPlatform platform) {
        return platform.interstitialAd;
    }

    /**
     * Returns the stored ad so a caller can use it directly; the load listeners instead read it
     * back with getInterstitialAd.
     */
    public static KsInterstitialAd setInterstitialAd(KsAdPlatform platform, KsInterstitialAd ad) {
        platform.interstitialAd = ad;
        return ad;
    }

    public static void notifyRewardError(KsAdPlatform platform, Context context, ArrayList<String> urls, String msg) {
        platform.reportOnRequestErr(context, urls, msg);
    }

    public static void notifyRewardPresent(KsAdPlatform platform, Context context, ArrayList<String> urls) {
        platform.reportOnRequestOk(context, urls);
    }

    public static KsRewardVideoAd getRewardVideoAd(KsAdPlatform platform) {
        return platform.rewardVideoAd;
    }

    public static KsRewardVideoAd setRewardVideoAd(KsAdPlatform platform, KsRewardVideoAd ad) {
        platform.rewardVideoAd = ad;
        return ad;
    }

    /**
     * Reward video close, end and start go to the generic video reports; the full-screen helpers
     * below call the same three methods.
     */
    public static void notifyVideoClosed(KsAdPlatform platform, Context context, ArrayList<String> urls) {
        platform.reportOnVideoClosed(context, urls);
    }

    public static void notifyVideoEnd(KsAdPlatform platform, Context context, ArrayList<String> urls) {
        platform.reportOnVideoEnd(context, urls);
    }

    public static void notifyRewardVideoStart(KsAdPlatform platform, Context context, ArrayList<String> urls) {
        platform.reportOnVideoStart(context, urls);
    }

    public static void notifyFullScreenError(KsAdPlatform platform, Context context, ArrayList<String> urls, String msg) {
        platform.reportOnRequestErr(context, urls, msg);
    }

    public static void notifyFullScreenPresent(KsAdPlatform platform, Context context, ArrayList<String> urls) {
        platform.reportOnRequestOk(context, urls);
    }

    public static KsFullScreenVideoAd getFullScreenVideoAd(KsAdPlatform platform) {
        return platform.fullScreenVideoAd;
    }

    public static KsFullScreenVideoAd setFullScreenVideoAd(KsAdPlatform platform, KsFullScreenVideoAd ad) {
        platform.fullScreenVideoAd = ad;
        return ad;
    }

    public static void notifyFullScreenClosed(KsAdPlatform platform, Context context, ArrayList<String> urls) {
        platform.reportOnVideoClosed(context, urls);
    }

    public static void notifyFullScreenVideoEnd(KsAdPlatform platform, Context context, ArrayList<String> urls) {
        platform.reportOnVideoEnd(context, urls);
    }

    public static void notifyFullScreenVideoStart(KsAdPlatform platform, Context context, ArrayList<String> urls) {
        platform.reportOnVideoStart(context, urls);
    }

    public static void notifyDrawFeedError(KsAdPlatform platform, Context context, ArrayList<String> urls, String msg) {
        platform.reportOnRequestErr(context, urls, msg);
    }

    public static void notifyDrawFeedLoaded(KsAdPlatform platform, Context context, ArrayList<String> urls, int count) {
        // The count is passed on to the counted form of reportOnRequestOk, in the same way as the
        // native helper below.
        platform.reportOnRequestOk(context, urls, count);
    }

    public static void notifyDrawFeedShown(KsAdPlatform platform, Context context, ArrayList<String> urls, int index) {
        // The index is forwarded unchanged to reportOnShow, and in the click helper it is
        // forwarded together with the point to reportOnClick.
        platform.reportOnShow(context, urls, index);
    }

    public static void notifyDrawFeedClick(KsAdPlatform platform, Context context, ArrayList<String> urls, int index, Point point) {
        platform.reportOnClick(context, urls, index, point);
    }

    public static void notifyNativeError(KsAdPlatform platform, Context context, ArrayList<String> urls, String msg) {
        platform.reportOnRequestErr(context, urls, msg);
    }

    public static void notifyNativeLoaded(KsAdPlatform platform, Context context, ArrayList<String> urls, int count) {
        platform.reportOnRequestOk(context, urls, count);
    }

    public static void notifyNativeShown(KsAdPlatform platform, Context context, ArrayList<String> urls, int index) {
        platform.reportOnShow(context, urls, index);
    }

    public static void notifyNativeClick(KsAdPlatform platform, Context context, ArrayList<String> urls, int index, Point point) {
        platform.reportOnClick(context, urls, index, point);
    }
}
