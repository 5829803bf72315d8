/*
 * Adapts the GDT advertising SDK to the BaseAdProvider contract for splash, banner, native,
 * interstitial, reward video and full-screen video ads. A load method casts the opaque item to
 * RequestResult.SdkAdItem, builds an SDK ad object from its adPid and a listener, starts the load,
 * then reports the request to the item's reqtrackUrls. SDK callbacks forward events to the
 * caller's listener and report fill, errors, clicks and video progress through the static notify
 * helpers, which pass them to the inherited report methods. Loaded ads are kept in instance
 * fields, so a show call works only after a load on the same provider. onDestroy releases several
 * of these ads, and initSdk sets the static flag that checkPermission returns.
 */
package nordaria.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalneno.adSdk.OnNativeAdLoadListener;
import com.dalneno.adSdk.adListener.BannerAdListener;
import com.dalneno.adSdk.adListener.FlFullScreenVideoAdListener;
import com.dalneno.adSdk.adListener.InterstitialAdListener;
import com.dalneno.adSdk.adListener.PreloadRewardVideoAdListener;
import com.dalneno.adSdk.adListener.RewardVideoAdListener;
import com.dalneno.adSdk.adListener.SplashAdListener;
import com.dalneno.adSdk.request.RequestResult;
import com.dalneno.felinksdk.R;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import nordaria.base.AdConfig;
import nordaria.base.BaseAdProvider;
import nordaria.nativead.AdItem;
import nordaria.nativead.GdtNativeExpressAdItem;
import nordaria.util4.AdUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One instance holds at most one ad of each kind at a time, because a new load overwrites the
 * field that held the previous ad of that kind.
 */
public class GdtAdProvider extends BaseAdProvider {

    /**
     * Loader from the most recent loadGdtNativeUnifiedAd call, which replaces it.
     */
    public NativeUnifiedAD nativeUnifiedAd;
    /**
     * Single view used by showBannerAdWithNativeExpress. A newly loaded view destroys the old one
     * before taking its place, onDestroy destroys it, and the static get and set helpers also read
     * and write it.
     */
    public NativeExpressADView nativeExpressAdView = null;
    /**
     * Set by loadGdtInterstitial and cleared by loadInterstitialAd. When it is non-null,
     * showInterstitialAd shows it in preference to fullScreenVideoAd.
     */
    public UnifiedInterstitialAD interstitialAd;
    /**
     * A UnifiedInterstitialAD loaded with loadFullScreenAD. It serves both the full-screen video
     * path and interstitial items of creative type 22.
     */
    public UnifiedInterstitialAD fullScreenVideoAd;
    /**
     * Current banner view. showBannerAd removes it from the container and destroys it before
     * creating the next one.
     */
    public UnifiedBannerView bannerView;
    /**
     * Last reward video created by loadGdtRewardVideo. showPreloadedRewardVideo reads it and
     * checks hasShown and expiry before calling showAD.
     */
    public RewardVideoAD rewardVideoAd;
    /**
     * Cleared by loadGdtNativeUnifiedAd when the config asks to refresh previous results.
     * getAdList returns this same list object to other code.
     */
    public ArrayList<AdItem> adItems = new ArrayList<>();

    /**
     * Set to true after initSdk calls GDTAdSdk.init. Because it is static, every provider instance
     * shares it, and checkPermission reports it.
     */
    public static boolean sdkInitialized = false;

    public static void onFlagChanged(boolean flag) {
    }

    /**
     * Reports readiness as whether initSdk has run. The context argument is not consulted.
     */
    @Override
    public boolean checkPermission(Context ctx) {
        return sdkInitialized;
    }

    /**
     * Always false for this provider. onADPresent in showSplashAd shows tvCountDown itself, and
     * only for guide items.
     */
    @Override
    public boolean isNeedShowSplashCountdownView() {
        return false;
    }

    /**
     * Call this before any load method. The flag is set only after GDTAdSdk.init returns, so if
     * init throws the flag stays false.
     */
    public static void initSdk(Context ctx, String appId) {
        GDTAdSdk.init(ctx, appId);
        sdkInitialized = true;
    }

    /**
     * Claims an item only when it is a RequestResult.SdkAdItem whose adPlatformId is 62. Null and
     * other types return false instead of throwing.
     */
    @Override
    public boolean isThisTypeAd(Object adData) {
        if (adData == null || !(adData instanceof RequestResult.SdkAdItem))
            return false;
        return (((RequestResult.SdkAdItem) adData).adPlatformId == 62);
    }

    /**
     * Casts without a type check, so pass only items that isThisTypeAd accepted. Returns the
     * item's own filtrackUrls list, not a copy.
     */
    @Override
    public ArrayList<String> getAdFillUrls(Object adData) {
        return ((RequestResult.SdkAdItem) adData).filtrackUrls;
    }

    /**
     * Same cast rule as getAdFillUrls. Returns the item's imptrackUrls list, which the native
     * express path also uses for indexed show reports.
     */
    @Override
    public ArrayList<String> getAdShowUrls(Object adData) {
        return ((RequestResult.SdkAdItem) adData).imptrackUrls;
    }


    //------------------------splash-----------------------
    @Override
    public void showSplashAd(Context context, Object item, final ViewGroup adContainer, final ViewGroup adsRoot,
                             final TextView tvCountDown, final SplashAdListener splashAdListener, long showTime) {

        // GDT splash needs an Activity. With any other context the method logs and returns without
        // calling splashAdListener and without reporting a request.
        if (!(context instanceof Activity)) {
            Log.e("xxx", "GDT Splash AD context need Activity");
            return;
        }
        final Context ctx = context;
        // ctx and sdkItem are final so the anonymous listener below can capture them. The cast
        // assumes the item already passed isThisTypeAd.
        final RequestResult.SdkAdItem sdkItem = (RequestResult.SdkAdItem) item;

        // Clamps the display time to the range 3000 to 5000 ms before it reaches SplashAD. For
        // example, 2000 becomes 3000, 8000 becomes 5000, and 4000 is kept.
        if (showTime < 3000)
            showTime = 3000;
        else if (showTime > 5000)
            showTime = 5000;

        // The SDK calls these methods after fetchAndShowIn. Each one that is not empty forwards to
        // splashAdListener and reports to the item's tracking lists; tick, exposure and load are
        // ignored.
        SplashADListener listener = new SplashADListener() {
            @Override
            public void onADDismissed() {
                splashAdListener.onAdDismissed();
            }

            @Override
            public void onNoAD(AdError error) {
                splashAdListener.onAdFailed("GDT onNoAD " + error.getErrorMsg());
                // The caller hears of the failure first. The SDK message is then reported as a
                // request error against filtrackUrls and logged.
                notifySplashRequestError(GdtAdProvider.this, ctx, sdkItem.filtrackUrls, error.getErrorMsg());
                Log.e("xxx", "onNoAD: " + error.getErrorMsg());
            }

            @Override
            public void onADPresent() {
                // For guide items (isGuide == 1), the countdown text gets a 50 dp bottom margin
                // via AdUtils.dip2px and is made visible. The cast requires tvCountDown to sit in
                // a RelativeLayout.
                if (sdkItem.isGuide == 1) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvCountDown.getLayoutParams();
                    params.bottomMargin = AdUtils.dip2px(ctx, 50);
                    tvCountDown.setVisibility(View.VISIBLE);
                }
                // Fill is reported in onADPresent, when the ad is presented, not in onADLoaded,
                // which does nothing here.
                notifySplashRequestOk(GdtAdProvider.this, ctx, sdkItem.filtrackUrls);
                splashAdListener.onAdPresent();
            }

            @Override
            public void onADClicked() {
                splashAdListener.onAdClick();
                // The callback carries no coordinates, so the click is reported with a Point of
                // (0, 0), as in every click report in this class.
                reportOnClick(context, sdkItem.ctrackUrls, new Point(0, 0));
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADLoaded(long expireTimestamp) {

            }
        };

        // After clamping, showTime is between 3000 and 5000, so the int cast loses nothing.
        SplashAD ad = new SplashAD((Activity) context, sdkItem.adPid, listener, (int) showTime);
        // Fetches and shows in one step inside the view with id sdk_splash_ad_contain under
        // adsRoot. The cast requires that view to be a RelativeLayout.
        ad.fetchAndShowIn((RelativeLayout) adsRoot.findViewById(R.id.sdk_splash_ad_contain));
        // The request is reported after the fetch starts, so it is recorded even when onNoAD
        // follows.
        reportOnRequest(ctx, sdkItem.reqtrackUrls);
    }


    //------------------------native-----------------------

    @Override
    public void loadNativeAd(Context context, AdConfig adConfig, Object item, OnNativeAdLoadListener listener, Context sdkContext) {
        // Chooses the loader by sdkCreativeType. 41 goes to the unified loader and 32 or 3 go to
        // the express loader. Any other value fails at once through onAdLoadFail, and no request
        // is made or reported.
        RequestResult.SdkAdItem sdkItem = (RequestResult.SdkAdItem) item;
        if (sdkItem.sdkCreativeType == 41) {
            loadGdtNativeUnifiedAd(context, adConfig, listener, sdkItem, sdkContext);
        } else if ((sdkItem.sdkCreativeType == 32)
                || (sdkItem.sdkCreativeType == 3)) {
            // The express loader receives the raw item and the sdkContext and casts the item again
            // itself.
            loadGdtNativeExpressAd(context, adConfig, item, listener, sdkContext);
        } else {
            listener.onAdLoadFail("GDT err: can not resolve sdkCreativeType = " + sdkItem.sdkCreativeType);
        }
    }

    @Override
    public void onDestroy() {
        // Destroys each non-null express view, banner, interstitial and full-screen ad. The fields
        // still hold their references afterwards, so these ads must not be shown again once this
        // has run.
        if (nativeExpressAdView != null)
            nativeExpressAdView.destroy();

        if (bannerView != null)
            bannerView.destroy();
        if (interstitialAd != null)
            interstitialAd.destroy();

        if (fullScreenVideoAd != null)
            fullScreenVideoAd.destroy();
    }

    //-----------------------------banner------------------------
    @Override
    public void showBannerAd(Context context, Object item, ViewGroup rootView, final BannerAdListener bannerListener, Rect padding, Context sdkContext) {
        // A banner needs an Activity for the SDK view and for the display size read in
        // createBannerLayoutParams. Otherwise bannerListener receives the failure and nothing is
        // requested.
        if (!(context instanceof Activity)) {
            bannerListener.onAdFailed("GDT Banner ad need context is Activity");
            return;
        }

        final ViewGroup container = rootView;
        final Context ctx = context;

        // Removes and destroys the previous banner before replacing the field, so a container
        // reused across calls does not collect stale banner views.
        if (bannerView != null) {
            container.removeView(bannerView);
            bannerView.destroy();
        }

        final RequestResult.SdkAdItem sdkItem = (RequestResult.SdkAdItem) item;
        // The listener is created per banner and captures this call's container, listener and
        // item, so events from an older banner cannot reach a newer caller.
        bannerView = new UnifiedBannerView((Activity) context, sdkItem.adPid, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                bannerListener.onAdFailed(adError.getErrorMsg());
                notifyBannerRequestError(GdtAdProvider.this, ctx, sdkItem.filtrackUrls, adError.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                notifyBannerRequestOk(GdtAdProvider.this, ctx, sdkItem.filtrackUrls);
                bannerListener.onAdPresent();
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClosed() {
                // On close the whole container is hidden, not just the banner view, before
                // bannerListener is told.
                container.setVisibility(View.GONE);
                bannerListener.onAdClosed();
            }

            @Override
            public void onADClicked() {
                bannerListener.onAdClick();
                reportOnClick(context, sdkItem.ctrackUrls, new Point(0, 0));
            }

            @Override
            public void onADLeftApplication() {
            }
        });

        // The view is attached to the container, at the size from createBannerLayoutParams, before
        // loadAD is called.
        container.addView(bannerView, createBannerLayoutParams(context));
        bannerView.loadAD();
        // The request is reported after loadAD starts, matching the other load paths.
        reportOnRequest(ctx, sdkItem.reqtrackUrls);
    }

    //------------------------interstitial-----------------------
    @Override
    public void loadInterstitialAd(Context context, Object item, final ViewGroup rootView,
                                   final InterstitialAdListener iaListener) {
        // Interstitials need an Activity. Otherwise iaListener receives the failure and both ad
        // fields keep their current values.
        if (!(context instanceof Activity)) {
            iaListener.onAdFailed("GDT Interstitial ad need context is Activity");
            return;
        }

        // Both interstitial fields are cleared so showInterstitialAd acts only on the ad this call
        // creates, whichever kind that is.
        interstitialAd = null;
        fullScreenVideoAd = null;
        final RequestResult.SdkAdItem sdkItem = (RequestResult.SdkAdItem) item;

        String adPid = sdkItem.adPid;
        // Creative type 22 loads a full-screen video that reports through the interstitial
        // listener, with a null full-screen listener. Every other type loads a plain unified
        // interstitial.
        if (sdkItem.sdkCreativeType == 22) {
            loadGdtFullScreenVideo(context, null, iaListener, sdkItem, adPid);
        } else {
            loadGdtInterstitial(context, iaListener, sdkItem, adPid);
        }
    }

    @Override
    public void showInterstitialAd(final Activity act) {
        // Shows the ad from the last loadInterstitialAd: the plain interstitial if it is set,
        // otherwise the full-screen video if it is valid. An invalid full-screen ad is only
        // logged. If neither field is set, nothing happens and no listener is called.
        if (interstitialAd != null) {
            AdUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The field is read when the runnable runs on the UI thread, not when it is
                    // posted.
                    interstitialAd.show();
                }
            });
        } else if (fullScreenVideoAd != null) {
            // isValid is checked on the calling thread before the show is posted to the UI thread.
            if (fullScreenVideoAd.isValid()) {
                AdUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fullScreenVideoAd.showFullScreenAD(act);
                    }
                });
            } else {
                Log.e("xxxx", "showInterstitialAd is not valid");
            }

        }
    }
    //------------------------banner at interstitial --------------

    @Override
    public void showBannerAdWithNativeExpress(Context context, Object item, ViewGroup container,
                                              final BannerAdListener bannerListener, Rect padding, Context sdkContext) {

        // Shows a banner built from a single native express ad. No Activity check is made, and the
        // SDK object is created with sdkContext while tracking uses the caller's context.
        final Context ctx = context;
        final RequestResult.SdkAdItem sdkItem = (RequestResult.SdkAdItem) item;
        final ViewGroup rootView = container;

        NativeExpressAD.NativeExpressADListener listener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                bannerListener.onAdFailed(adError.getErrorMsg());
                notifyNativeExpressRequestError(GdtAdProvider.this, ctx, sdkItem.filtrackUrls, adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                // The previous express view in the shared field is destroyed before the new one
                // replaces it. onDestroy and the static accessors see the same field.
                if (nativeExpressAdView != null) {
                    nativeExpressAdView.destroy();
                }
                // loadAD(1) asks for one ad, so only the first entry of the list is used.
                nativeExpressAdView = adList.get(0);
                // render is requested before the view is attached to rootView.
                nativeExpressAdView.render();

                // Earlier children, including a previous express view, are removed so the
                // container holds only this ad.
                if (rootView.getChildCount() > 0)
                    rootView.removeAllViews();

                // Each side of padding goes through AdUtils.dip2px before setPadding. A null
                // padding leaves the container's current padding unchanged.
                if (padding != null) {
                    int left = AdUtils.dip2px(ctx, padding.left);
                    int right = AdUtils.dip2px(ctx, padding.right);
                    int top = AdUtils.dip2px(ctx, padding.top);
                    int bottom = AdUtils.dip2px(ctx, padding.bottom);
                    rootView.setPadding(left, top, right, bottom);
                }
                rootView.addView(nativeExpressAdView);
                // Fill is reported, and the caller is told, only after the view has been added to
                // the container.
                notifyNativeExpressRequestOk(GdtAdProvider.this, ctx, sdkItem.filtrackUrls);
                bannerListener.onAdPresent();
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                bannerListener.onAdClosed();
                // The listener is told first, then the container is hidden.
                rootView.setVisibility(View.GONE);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {

            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                bannerListener.onAdClick();
                reportOnClick(ctx, sdkItem.ctrackUrls, new Point(0, 0));
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                // A render failure reaches bannerListener, but no request error is reported to
                // filtrackUrls.
                bannerListener.onAdFailed("GDT onRenderFail");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {

            }
        };

        // Requests a single ad sized with ADSize.FULL_WIDTH and ADSize.AUTO_HEIGHT for this item's
        // adPid.
        NativeExpressAD adManager = new NativeExpressAD(sdkContext, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), sdkItem.adPid, listener);
        adManager.loadAD(1);
        reportOnRequest(ctx, sdkItem.reqtrackUrls);
    }

    //------------------------rewardVideo-----------------------
    @Override
    public void loadRewardVideoAd(Context context, Object item, final RewardVideoAdListener rvListener) {
        // Reward video needs an Activity. Otherwise rvListener receives the failure and
        // rewardVideoAd is left as it was.
        if (!(context instanceof Activity)) {
            rvListener.onAdFailed("GDT RewardVideo ad need context is Activity");
            return;
        }

        RequestResult.SdkAdItem sdkItem = (RequestResult.SdkAdItem) item;
        // The cast assumes an item accepted by isThisTypeAd. The item's own adPid selects the
        // placement.
        loadGdtRewardVideo(context, rvListener, sdkItem, sdkItem.adPid);
    }

    @Override
    public void showRewardVideoAd(final Activity act) {
        // Uses the preloaded path with no callback, so a missing or expired ad produces no
        // notification.
        showPreloadedRewardVideo(null);
    }

    @Override
    public void showPreloadRewardVideoAd(final Activity act, final PreloadRewardVideoAdListener paListener) {
        showPreloadedRewardVideo(paListener);
    }

    public final void showPreloadedRewardVideo(final PreloadRewardVideoAdListener callback) {
        // Reports through callback.onShow with a status code: 3 when no ad is loaded, 1 when it
        // has expired, and 0 after showAD. The null check runs on the calling thread, while the
        // expiry check and the show run on the UI thread.
        if (rewardVideoAd == null) {
            if (callback != null)
                callback.onShow(3, "GDT RewardVideoAD is null.");
            return;
        }

        AdUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The field is checked again on the UI thread. An ad that has already been shown
                // is skipped, and in that case the callback is not invoked.
                if (rewardVideoAd != null && !rewardVideoAd.hasShown()) {
                    long currentTime = SystemClock.elapsedRealtime();
                    // The ad counts as expired one second early. With getExpireTimestamp() at
                    // 100000 and elapsedRealtime at 99000, 99000 >= 99000 holds, so status 1 is
                    // reported and nothing is shown.
                    boolean isExpired = currentTime >= (rewardVideoAd.getExpireTimestamp() - 1000);
                    if (isExpired) {
                        if (callback != null)
                            callback.onShow(1, "GDT RewardVideoAD is Expired.");
                    } else {
                        // Status 0 is sent as soon as showAD returns, not when the SDK later calls
                        // onADShow.
                        rewardVideoAd.showAD();
                        if (callback != null)
                            callback.onShow(0, "GDT RewardVideoAD is shown successfully.");
                    }
                }
            }
        });
    }
    //------------------------full screen video-----------------------

    @Override
    public void loadFullScreenVideoAd(Context context, Object item, final FlFullScreenVideoAdListener fvListener) {
        // Full-screen video needs an Activity. Otherwise fvListener receives the failure and
        // nothing is requested.
        if (!(context instanceof Activity)) {
            fvListener.onAdFailed("GDT FullScreenVideo ad need context is Activity");
            return;
        }

        final RequestResult.SdkAdItem sdkItem = (RequestResult.SdkAdItem) item;
        String adPid = sdkItem.adPid;
        // Passes fvListener with a null interstitial listener. loadGdtFullScreenVideo notifies
        // whichever of the two is non-null.
        loadGdtFullScreenVideo(context, fvListener, null, sdkItem, adPid);
    }

    @Override
    public void showFullScreenVideoAd(final Activity act) {
        // Shows only a loaded, valid full-screen ad, on the UI thread. An invalid ad is only
        // logged, and a missing ad does nothing, with no listener call in either case.
        if (fullScreenVideoAd != null) {
            if (fullScreenVideoAd.isValid()) {
                AdUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fullScreenVideoAd.showFullScreenAD(act);
                    }
                });
            } else {
                Log.e("xxxx", "showFullScreenVideoAd is not valid");
            }
        }
    }

    public final void loadGdtInterstitial(Context context, final InterstitialAdListener listener,
                                          final RequestResult.SdkAdItem sdkItem, String adPid) {
        // The Activity cast relies on the check in loadInterstitialAd. The new ad is stored in
        // interstitialAd before loadAD, so showInterstitialAd can find it once onADReceive has
        // fired.
        final Context ctx = context;
        interstitialAd = new UnifiedInterstitialAD((Activity) context, adPid, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // On receipt the listener gets onAdPresent, then fill is reported, then onAdReady
                // follows.
                listener.onAdPresent();
                notifyInterstitialRequestOk(GdtAdProvider.this, ctx, sdkItem.filtrackUrls);
                listener.onAdReady();
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                listener.onAdFailed(adError.getErrorMsg());
                notifyInterstitialRequestError(GdtAdProvider.this, ctx, sdkItem.filtrackUrls, adError.getErrorMsg());
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {
                // A render failure is reported both to the listener and as a request error against
                // filtrackUrls.
                listener.onAdFailed("InterstitialAd onRenderFail");
                notifyInterstitialRenderError(GdtAdProvider.this, ctx, sdkItem.filtrackUrls, "InterstitialAd onRenderFail");
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {
                listener.onAdClick();
                reportOnClick(ctx, sdkItem.ctrackUrls, new Point(0, 0));
                // The interstitial is closed through the field right after the click is forwarded
                // and reported.
                interstitialAd.close();
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADClosed() {
                listener.onAdDismissed();
            }
        });
        interstitialAd.loadAD();
        reportOnRequest(ctx, sdkItem.reqtrackUrls);
    }

    public final void loadGdtRewardVideo(Context context, final RewardVideoAdListener listener,
                                         final RequestResult.SdkAdItem sdkItem, String adPid) {
        // The Activity cast relies on the check in loadRewardVideoAd. Loading only fills
        // rewardVideoAd; showing is a separate step through showPreloadedRewardVideo.
        rewardVideoAd = new RewardVideoAD((Activity) context, adPid, new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                // onAdPresent is sent when the ad data loads. onVideoDownloadSuccess follows
                // separately from onVideoCached.
                listener.onAdPresent();
                notifyRewardRequestOk(GdtAdProvider.this, context, sdkItem.filtrackUrls);
            }

            @Override
            public void onVideoCached() {
                listener.onVideoDownloadSuccess();
            }

            @Override
            public void onADShow() {

            }

            @Override
            public void onADExpose() {
                // Video-start tracking fires on exposure; onADShow does nothing.
                notifyVideoStart(GdtAdProvider.this, context, sdkItem.videoStartTrackUrls);
            }

            @Override
            public void onReward(Map<String, Object> rewardInfo) {
                // The rewardInfo map is not passed on, so the caller receives only the event.
                listener.onReward();
            }

            @Override
            public void onADClick() {
                listener.onAdClick();
                reportOnClick(context, sdkItem.ctrackUrls, new Point(0, 0));
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoComplete();
                // The listener is told first, then video-end tracking is reported.
                notifyVideoEnd(GdtAdProvider.this, context, sdkItem.videoEndTrackUrls);
            }

            @Override
            public void onADClose() {
                listener.onAdDismissed();
                // The listener is told first, then video-close tracking is reported.
                notifyVideoClosed(GdtAdProvider.this, context, sdkItem.videoClosedTrackUrls);
            }

            @Override
            public void onError(AdError error) {
                listener.onAdFailed(error.getErrorMsg());
                // Load or playback errors are reported as a request error against filtrackUrls
                // with the SDK message.
                notifyRewardRequestError(GdtAdProvider.this, context, sdkItem.filtrackUrls, error.getErrorMsg());
            }
        });

        rewardVideoAd.loadAD();
        reportOnRequest(context, sdkItem.reqtrackUrls);
    }

    public final void loadGdtFullScreenVideo(Context context, final FlFullScreenVideoAdListener fullScreenListener,
                                             final InterstitialAdListener interstitialListener,
                                             final RequestResult.SdkAdItem item, String adPid) {

        // Serves two callers. loadFullScreenVideoAd passes a full-screen listener, and
        // loadInterstitialAd passes an interstitial listener, with the other one null. Every
        // callback checks both and notifies whichever is set.
        final Context ctx = context;
        final RequestResult.SdkAdItem sdkItem = item;
        fullScreenVideoAd = new UnifiedInterstitialAD((Activity) context, adPid, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                if (fullScreenListener != null)
                    fullScreenListener.onAdPresent();
                if (interstitialListener != null) {
                    interstitialListener.onAdPresent();
                    // Only interstitial listeners get onAdReady, right after onAdPresent. The
                    // full-screen listener gets onAdPresent alone.
                    interstitialListener.onAdReady();
                }
                notifyFullScreenRequestOk(GdtAdProvider.this, ctx, sdkItem.filtrackUrls);
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                if (fullScreenListener != null)
                    fullScreenListener.onAdFailed(adError.getErrorMsg());
                if (interstitialListener != null)
                    interstitialListener.onAdFailed(adError.getErrorMsg());
                // Each listener that is set hears of the failure before the request error is
                // reported.
                notifyFullScreenRequestError(GdtAdProvider.this, ctx, sdkItem.filtrackUrls, adError.getErrorMsg());
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {
                if (fullScreenListener != null)
                    fullScreenListener.onAdFailed("FullScreenVideoAd 2.0 onRenderFail");
                if (interstitialListener != null)
                    interstitialListener.onAdFailed("FullScreenVideoAd 2.0 onRenderFail");
                // A render failure is reported through the same request-error path as a missing
                // ad.
                notifyFullScreenRenderError(GdtAdProvider.this, ctx, sdkItem.filtrackUrls, "FullScreenVideoAd 2.0 onRenderFail");
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {
                if (fullScreenListener != null)
                    fullScreenListener.onAdClick();
                if (interstitialListener != null)
                    interstitialListener.onAdClick();

                reportOnClick(ctx, sdkItem.ctrackUrls, new Point(0, 0));
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADClosed() {
                if (fullScreenListener != null)
                    fullScreenListener.onAdDismissed();
                if (interstitialListener != null)
                    interstitialListener.onAdDismissed();
            }
        });

        // Video autoplays muted. The option is applied before loadFullScreenAD is called.
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .build();

        fullScreenVideoAd.setVideoOption(option);
        fullScreenVideoAd.loadFullScreenAD();
        // item and sdkItem are the same object, so this request report uses the same tracking data
        // as the callbacks.
        reportOnRequest(context, item.reqtrackUrls);
    }

    //---------------------------banner-----------------------------------
    public final FrameLayout.LayoutParams createBannerLayoutParams(Context context) {
        // Banner width is the full display width and height is width / 6.4, rounded. For example,
        // 1080 px gives 168.75, which rounds to 169. The Activity cast relies on the check in
        // showBannerAd.
        Point point = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(point);
        return new FrameLayout.LayoutParams(point.x, Math.round(point.x / 6.4f));
    }

    //----------------------------native--------------------------------

    public final void loadGdtNativeUnifiedAd(final Context context, final AdConfig adConfig, final OnNativeAdLoadListener listener,
                                             final RequestResult.SdkAdItem sdkItem, Context appContext) {
        // When refresh is set, earlier adItems are dropped before the new batch is requested.
        if (adConfig.isRefreshPrevious())
            adItems.clear();

        // Each load builds its own unified loader, so its results reach this call's listener,
        // context and sdkItem.
        nativeUnifiedAd = new NativeUnifiedAD(appContext, sdkItem.adPid, new GdtLoadListener(this, listener, context, sdkItem));

        // Caps video duration at 60 through setMaxVideoDuration before the load starts.
        nativeUnifiedAd.setMaxVideoDuration(60);

        // Requests adConfig.getAdCount() ads, and the same count goes to reportOnRequest.
        nativeUnifiedAd.loadData(adConfig.getAdCount());
        reportOnRequest(context, sdkItem.reqtrackUrls, adConfig.getAdCount());
    }

    /**
     * Loads adConfig.getAdCount() native express views and wraps each one in a GdtNativeExpressAdItem
     * carrying its batch index.
     */
    public final void loadGdtNativeExpressAd(final Context context, AdConfig adConfig, Object item, final OnNativeAdLoadListener listener,
                                             Context sdkContext) {
        // Maps each view's hashCode to its index in the loaded batch. onADLoaded fills it, and the
        // exposure, click and close callbacks read it. It is local to this request.
        final SparseIntArray keyMap = new SparseIntArray();
        final RequestResult.SdkAdItem sdkItem = (RequestResult.SdkAdItem) item;
        final Context ctx = context;
        NativeExpressAD.NativeExpressADListener gdtListener =
                new NativeExpressAD.NativeExpressADListener() {
                    // Items from the latest onADLoaded of this request. The close callback looks
                    // items up here by index.
                    public ArrayList<GdtNativeExpressAdItem> nativeItems;

                    @Override
                    public void onADLoaded(List<NativeExpressADView> adList) {
                        // A null or empty list is treated as a load failure, and no error is
                        // reported to filtrackUrls.
                        if (adList == null || adList.size() == 0) {
                            listener.onAdLoadFail("loadNativeExpressAd list is null!");
                            return;
                        }

                        // A new list is built for each load, with indices starting at 0. For
                        // example, three views get indices 0, 1 and 2.
                        nativeItems = new ArrayList<>();
                        int i = 0;
                        for (NativeExpressADView adView : adList) {
                            // Each view's hashCode maps to its position in this batch. The
                            // exposure, click and close callbacks use that map to report against
                            // the same index that was given to its GdtNativeExpressAdItem.
                            int code = adView.hashCode();
                            keyMap.put(code, i);
                            GdtNativeExpressAdItem item = new GdtNativeExpressAdItem(adView, i++);
                            nativeItems.add(item);
                            // Each view is rendered before the items are handed to the caller.
                            adView.render();
                        }

                        // The caller receives the items before fill is reported with the batch
                        // size.
                        listener.onAdLoad(nativeItems);
                        notifyAdRequestOkAt(GdtAdProvider.this, ctx, sdkItem.filtrackUrls, nativeItems.size());
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        listener.onAdLoadFail(adError.getErrorMsg());
                        notifyNativeRequestError(GdtAdProvider.this, ctx, sdkItem.filtrackUrls, adError.getErrorMsg());
                    }

                    @Override
                    public void onADExposure(NativeExpressADView adView) {
                        int code = adView.hashCode();
                        int index = keyMap.get(code);
                        // Exposure is reported against imptrackUrls at the view's batch index.
                        notifyAdShowAt(GdtAdProvider.this, context, sdkItem.imptrackUrls, index);
                    }

                    @Override
                    public void onADClicked(NativeExpressADView adView) {
                        int code = adView.hashCode();
                        int index = keyMap.get(code);
                        notifyAdClickAt(GdtAdProvider.this, ctx, sdkItem.ctrackUrls, index, new Point(0, 0));
                    }

                    @Override
                    public void onADClosed(NativeExpressADView adView) {
                        // The closed view is hidden first. The item's adItemListener is told only
                        // when the index falls inside nativeItems and both the item and its
                        // listener are non-null.
                        adView.setVisibility(View.GONE);
                        int hashCode = adView.hashCode();
                        int index = keyMap.get(hashCode);
                        if (nativeItems != null && index >= 0 && index < nativeItems.size()
                                && nativeItems.get(index) != null && nativeItems.get(index).adItemListener != null) {
                            nativeItems.get(index).adItemListener.onAdClose();
                        }
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView adView) {
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView adView) {
                        // A render failure of any one view is reported for the whole request
                        // through onAdLoadFail.
                        listener.onAdLoadFail("loadNativeExpressAd GDT onRenderFail");
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView adView) {

                    }
                };
        // Non-positive config sizes fall back to MATCH_PARENT width and WRAP_CONTENT height. For
        // example, width 0 and height 300 give ADSize(MATCH_PARENT, 300).
        int width = adConfig.width;
        if (width <= 0)
            width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = adConfig.height;
        if (height <= 0)
            height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The SDK object is built with sdkContext, while tracking uses the caller's context.
        NativeExpressAD adManager = new NativeExpressAD(sdkContext,
                new ADSize(width, height), sdkItem.adPid, gdtListener);
        // 在加载广告前设置视频自动播放策略，并静音自动播放
        adManager.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        // Asks for adConfig.getAdCount() views. The request is reported without a count, unlike
        // the unified path.
        adManager.loadAD(adConfig.getAdCount());
        reportOnRequest(ctx, sdkItem.reqtrackUrls);
    }


    //-------------------------native express---------------------

    public static void notifyAdRequestOkAt(GdtAdProvider fillProvider, Context ctx, ArrayList<String> filUrls, int size) {
        // Reports fill together with the number of items delivered.
        fillProvider.reportOnRequestOk(ctx, filUrls, size);
    }

    /**
     * Reports a native request error with the SDK message.
     */
    public static void notifyNativeRequestError(GdtAdProvider fillProvider, Context ctx, ArrayList<String> filUrls, String msg) {
        fillProvider.reportOnRequestErr(ctx, filUrls, msg);
    }

    /**
     * Passes the given list and index to the three-argument reportOnRequestOk, the same call that
     * notifyAdRequestOkAt makes with a size.
     */
    public static void notifyNativeRequestOkIndexed(GdtAdProvider gdtAdProvider, Context context, ArrayList<String> imptrackUrls, int index) {
        gdtAdProvider.reportOnRequestOk(context, imptrackUrls, index);
    }

    /**
     * Reports a click for one item of a batch at its index, with the given point.
     */
    public static void notifyAdClickAt(GdtAdProvider gdtAdProvider, Context ctx, ArrayList<String> clcTrackUrls, int index, Point point) {
        gdtAdProvider.reportOnClick(ctx, clcTrackUrls, index, point);
    }

    /**
     * Makes the same reportOnClick call as notifyAdClickAt.
     */
    public static void notifyNativeClickIndexed(GdtAdProvider gdtAdProvider, Context context, ArrayList<String> clickUrls, int index, Point point) {
        gdtAdProvider.reportOnClick(context, clickUrls, index, point);
    }

    /**
     * Reports a show for the item at changedPosition against the given impression list.
     */
    public static void notifyAdShowAt(GdtAdProvider provider, Context ctx, ArrayList<String> imptrackUrls, int changedPosition) {
        provider.reportOnShow(ctx, imptrackUrls, changedPosition);
    }

    /**
     * Makes the same reportOnShow call as notifyAdShowAt.
     */
    public static void notifyAdShowIndexed(GdtAdProvider provider, Context ctx, ArrayList<String> imptrackUrls, int changedPosition) {
        provider.reportOnShow(ctx, imptrackUrls, changedPosition);
    }

    /**
     * General error report with the given message, shared in form with the other error helpers.
     */
    public static void notifyRequestError(GdtAdProvider fillProvider, Context ctx, ArrayList<String> filUrls, String msg) {
        fillProvider.reportOnRequestErr(ctx, filUrls, msg);
    }

    /**
     * Reports fill for the express banner in showBannerAdWithNativeExpress.
     */
    public static void notifyNativeExpressRequestOk(GdtAdProvider fillProvider, Context ctx, ArrayList<String> filUrls) {
        fillProvider.reportOnRequestOk(ctx, filUrls);
    }

    /**
     * Reports an error for the express banner.
     */
    public static void notifyNativeExpressRequestError(GdtAdProvider fillProvider, Context ctx, ArrayList<String> filUrls, String msg) {
        fillProvider.reportOnRequestErr(ctx, filUrls, msg);
    }

    /**
     * Returns the provider's own list, so changes made through it affect adItems directly.
     */
    public static ArrayList getAdList(GdtAdProvider provider) {
        return provider.adItems;
    }

    /**
     * Reads the shared express view field.
     */
    public static NativeExpressADView getNativeExpressAdView(GdtAdProvider provider) {
        return provider.nativeExpressAdView;
    }

    /**
     * Writes the shared express view field and returns the value just stored. The previous view is
     * not destroyed here.
     */
    public static NativeExpressADView setNativeExpressAdView(GdtAdProvider provider, NativeExpressADView adView) {
        provider.nativeExpressAdView = adView;
        return provider.nativeExpressAdView;
    }

    //---------------------------------interstitial------------------------
    public static UnifiedInterstitialAD getInterstitialAd(GdtAdProvider adProvider) {
        // Returns the current interstitial, which may be null after loadInterstitialAd clears it.
        return adProvider.interstitialAd;
    }

    public static void notifyInterstitialRequestOk(GdtAdProvider fillProvider, Context ctx, ArrayList<String> filUrls) {
        // Reports fill for a plain interstitial.
        fillProvider.reportOnRequestOk(ctx, filUrls);
    }


    public static void notifyInterstitialRequestError(GdtAdProvider fillProvider, Context ctx, ArrayList<String> filUrls, String msg) {
        // Reports an interstitial request error with the SDK message.
        fillProvider.reportOnRequestErr(ctx, filUrls, msg);
    }

    public static void notifyInterstitialRenderError(GdtAdProvider fillProvider, Context ctx, ArrayList<String> filUrls, String msg) {
        // Render errors go through the same reportOnRequestErr call as request errors.
        fillProvider.reportOnRequestErr(ctx, filUrls, msg);
    }

    //--------------------------------------rewardVideo--------------------
    public static void notifyVideoClosed(GdtAdProvider adProvider, Context ctx, ArrayList<String> closedUrls) {
        // Reports the close of a reward video against its close tracking list.
        adProvider.reportOnVideoClosed(ctx, closedUrls);
    }

    public static RewardVideoAD getRewardVideoAd(GdtAdProvider adProvider) {
        // Returns the last reward video, or null before any load.
        return adProvider.rewardVideoAd;
    }

    public static void notifyVideoEnd(GdtAdProvider adProvider, Context ctx, ArrayList<String> endUrls) {
        // Reports the end of a reward video after the listener is told.
        adProvider.reportOnVideoEnd(ctx, endUrls);
    }

    public static void notifyVideoStart(GdtAdProvider adProvider, Context ctx, ArrayList<String> startUrls) {
        // Reports the start of a reward video, triggered by onADExpose.
        adProvider.reportOnVideoStart(ctx, startUrls);
    }

    public static void notifyRewardRequestError(GdtAdProvider fillProvider, Context ctx, ArrayList<String> filUrls, String msg) {
        // Reports a reward video error with the SDK message.
        fillProvider.reportOnRequestErr(ctx, filUrls, msg);
    }

    public static void notifyRewardRequestOk(GdtAdProvider fillProvider, Context ctx, ArrayList<String> filUrls) {
        // Reports fill for a reward video on onADLoad.
        fillProvider.reportOnRequestOk(ctx, filUrls);
    }

    //-------------------------------------FullScreen-----------------------------------

    public static UnifiedInterstitialAD getFullScreenAd(GdtAdProvider adProvider) {
        // Returns the full-screen ad, which may be null after loadInterstitialAd clears it.
        return adProvider.fullScreenVideoAd;
    }

    public static void notifyFullScreenRequestOk(GdtAdProvider fillProvider, Context ctx, ArrayList<String> filUrls) {
        // Reports fill for a full-screen video.
        fillProvider.reportOnRequestOk(ctx, filUrls);
    }

    public static void notifyFullScreenRequestError(GdtAdProvider fillProvider, Context ctx, ArrayList<String> filUrls, String msg) {
        // Reports a full-screen request error with the SDK message.
        fillProvider.reportOnRequestErr(ctx, filUrls, msg);
    }

    public static void notifyFullScreenRenderError(GdtAdProvider fillProvider, Context ctx, ArrayList<String> filUrls, String msg) {
        // Full-screen render errors share the request-error report.
        fillProvider.reportOnRequestErr(ctx, filUrls, msg);
    }

    //----------------------------banner---------------------------------
    public static void notifyBannerRequestError(GdtAdProvider fillProvider, Context ctx, ArrayList<String> filUrls, String msg) {
        // Reports a banner request error with the SDK message.
        fillProvider.reportOnRequestErr(ctx, filUrls, msg);
    }

    public static void notifyBannerRequestOk(GdtAdProvider fillProvider, Context ctx, ArrayList<String> filUrls) {
        // Reports banner fill on onADReceive.
        fillProvider.reportOnRequestOk(ctx, filUrls);
    }

    //---------------------------------splash------------------------------
    public static void notifySplashRequestError(GdtAdProvider fillProvider, Context ctx, ArrayList<String> filUrls, String msg) {
        // Reports a splash request error with the SDK message.
        fillProvider.reportOnRequestErr(ctx, filUrls, msg);
    }

    public static void notifySplashRequestOk(GdtAdProvider fillProvider, Context ctx, ArrayList<String> filUrls) {
        // Reports splash fill once the ad is presented.
        fillProvider.reportOnRequestOk(ctx, filUrls);
    }
}  //  nordaria.ads.GdtAdProvider
