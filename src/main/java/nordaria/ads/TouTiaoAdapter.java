/*
 * Adapts the TTAdSdk ad SDK to the BaseAdProvider interface. Each load method casts adInfo to
 * RequestResult.SdkAdItem, builds an AdSlot from its adPid and sizes, starts the SDK load with a
 * listener object, and reports the request through reportOnRequest. Ads that are shown later sit
 * in the public instance fields, and the show methods read them inside runnables passed to
 * AdUtils.runOnUiThread. SDK setup is process-wide: initSdk runs under a class lock, and the
 * static sdkInitialized flag gates most load paths and checkPermission.
 */
package nordaria.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dalneno.adSdk.OnNativeAdLoadListener;
import com.dalneno.adSdk.adListener.BannerAdListener;
import com.dalneno.adSdk.adListener.DrawFeedVideoAdLoadListener;
import com.dalneno.adSdk.adListener.FlFullScreenVideoAdListener;
import com.dalneno.adSdk.adListener.InterstitialAdListener;
import com.dalneno.adSdk.adListener.PreloadRewardVideoAdListener;
import com.dalneno.adSdk.adListener.RewardVideoAdListener;
import com.dalneno.adSdk.adListener.SplashAdListener;
import com.dalneno.adSdk.request.RequestResult;
import com.dalneno.felinksdk.R;

import nordaria.base.AdConfig;
import nordaria.base.BaseAdProvider;
import nordaria.util4.AdUtils;

import java.util.ArrayList;

/**
 * 穿山甲(csj)广告
 */
public class TouTiaoAdapter extends BaseAdProvider {

    /**
     * Shared by all instances; it becomes true once TTAdSdk.init returns without throwing, and it
     * never goes back to false here.
     */
    public static boolean sdkInitialized = false;

    /**
     * loadInterstitialAd clears both interstitial fields before each load, and showInterstitialAd
     * clears each one after showing it, so a show presents only what the latest load produced.
     */
    public TTNativeExpressAd interstitialExpressAd;
    /**
     * Also set by FullScreenVideoLoadCallback; showFullScreenVideoAd reads it without clearing it,
     * while showInterstitialAd clears it after showing.
     */
    public TTFullScreenVideoAd fullScreenVideoAd;
    public TTRewardVideoAd rewardVideoAd;
    public PopupWindow popupWindow = null;
    public TTNativeExpressAd bannerExpressAd;
    /**
     * Created on the first express request with that call's nativeContext, then reused by
     * loadNativeExpressAd and showBannerAdWithNativeExpress; contexts passed in later calls are
     * not used for it.
     */
    public TTAdNative expressAdLoader;
    /**
     * feedAdLoader is built on the first feed request and reused afterwards; feedAdSlot is built
     * for each request.
     */
    public TTAdNative feedAdLoader;
    public AdSlot feedAdSlot;

    /**
     * 是否允许SDK使用地理位置信息，默认为true
     */
    public static boolean locationAllowed = true;

    /**
     * 是否允许SDK使用PHONE_STATE权限，默认为true
     */
    public static boolean phoneStateAllowed = true;

    /**
     * 个性化控制，由上面两个开关决定SDK能否使用地理位置和手机状态
     */
    public static TTCustomController customController = new TTCustomController() {
        @Override
        public boolean isCanUseLocation() {
            // Each query reads the current static flag, so setLocationAllowed and
            // setPhoneStateAllowed change the answers given after they are called.
            return isLocationAllowed();
        }

        @Override
        public boolean isCanUsePhoneState() {
            return isPhoneStateAllowed();
        }
    };

    public static boolean isLocationAllowed() {
        return locationAllowed;
    }

    public static void setLocationAllowed(boolean locationAllowed) {
        TouTiaoAdapter.locationAllowed = locationAllowed;
    }

    public static boolean isPhoneStateAllowed() {
        return phoneStateAllowed;
    }

    public static void setPhoneStateAllowed(boolean phoneStateAllowed) {
        TouTiaoAdapter.phoneStateAllowed = phoneStateAllowed;
    }

    @Override
    public boolean checkPermission(Context context) {
        // Reports only whether initSdk has succeeded in this process; the context is not
        // consulted.
        return sdkInitialized;
    }

    @Override
    public ArrayList<String> getAdFillUrls(Object adInfo) {
        // Callers must pass a RequestResult.SdkAdItem; any other type throws ClassCastException
        // here and in getAdShowUrls.
        return ((RequestResult.SdkAdItem) adInfo).filtrackUrls;
    }

    @Override
    public ArrayList<String> getAdShowUrls(Object adInfo) {
        return ((RequestResult.SdkAdItem) adInfo).imptrackUrls;
    }

    @Override
    public boolean isThisTypeAd(Object adInfo) {
        if (adInfo == null) return false;
        // Claims an item only if it is an SdkAdItem whose adPlatformId equals 64; null or any
        // other type gives false.
        return
                (adInfo instanceof RequestResult.SdkAdItem)
                        && (((RequestResult.SdkAdItem) adInfo).adPlatformId == 64);
    }

    @Override
    public void loadDrawFeedVideoAd(Activity activity, Object adInfo, int adCount, DrawFeedVideoAdLoadListener listener) {

        // Without a listener the method returns before building a slot, so nothing is loaded or
        // reported.
        if (listener == null) {
            return;
        }

        Context context = activity.getApplicationContext();

        final RequestResult.SdkAdItem adItem = (RequestResult.SdkAdItem) adInfo;

        float expressViewWidth = 1080, expressViewHeight = 1920;

        // sdkCreativeType 81 takes the express path with a 1080 x 1920 express size. Any other
        // value takes the draw-feed path with the same numbers as an integer image size and deep
        // links enabled. Only that second path passes adCount to the request report.
        if (adItem.sdkCreativeType == 81) {
            AdSlot drawAdSlot = new AdSlot.Builder()
                    .setCodeId(adItem.adPid)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                    .setAdCount(adCount).build();
            TTAdSdk.getAdManager().createAdNative(context)
                    .loadExpressDrawFeedAd(drawAdSlot, new DrawExpressAdListener(this, listener, context, adItem));
            reportOnRequest(context, adItem.reqtrackUrls);
        } else {
            AdSlot drawAdSlot = new AdSlot.Builder()
                    .setCodeId(adItem.adPid)
                    .setSupportDeepLink(true)
                    .setAdCount(adCount)
                    .setImageAcceptedSize((int) expressViewWidth, (int) expressViewHeight)
                    .build();
            TTAdSdk.getAdManager().createAdNative(context)
                    .loadDrawFeedAd(drawAdSlot, new DrawFeedAdListener(this, listener, context, adItem,activity));
            reportOnRequest(context, adItem.reqtrackUrls, adCount);
        }
    }


    @Override
    public void loadFullScreenVideoAd(Context context, Object adInfo, final FlFullScreenVideoAdListener listener) {
        final RequestResult.SdkAdItem adItem = (RequestResult.SdkAdItem) adInfo;

        AdSlot drawAdSlot = new AdSlot.Builder()
                .setCodeId(adItem.adPid)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .build();
        TTAdSdk.getAdManager().createAdNative(context)
                .loadFullScreenVideoAd(drawAdSlot, new FullScreenVideoLoadCallback(this, listener, context, adItem));

        reportOnRequest(context, adItem.reqtrackUrls);
    }

    @Override
    public void loadInterstitialAd(Context context, Object adInfo, ViewGroup viewGroup, InterstitialAdListener listener) {

        final RequestResult.SdkAdItem adItem = (RequestResult.SdkAdItem) adInfo;

        // initSdk returns at once if the SDK is already initialized; if init threw, the flag stays
        // false and the listener gets the failure instead of a load.
        initSdk(context, adItem.appId);
        if (!sdkInitialized) {
            listener.onAdFailed("TT AD init fail");
            return;
        }

        // Both cached interstitial ads are dropped first, so showInterstitialAd cannot show one
        // left over from an earlier request.
        interstitialExpressAd = null;
        fullScreenVideoAd = null;

        // sdkCreativeType 21 loads a preloaded full-screen video through
        // TtFullScreenVideoListener; any other value loads an interaction express ad.
        if (adItem.sdkCreativeType == 21) {
            preloadFullScreenVideoAd(context, listener, adItem);
        } else {
            loadInteractionExpressAd(context, listener, adItem);
        }
    }

    @Override
    public void loadNativeAd(Context context, AdConfig adConfig
            , Object adInfo, OnNativeAdLoadListener listener,Context nativeContext) {
        final RequestResult.SdkAdItem adItem = (RequestResult.SdkAdItem) adInfo;

        initSdk(context, adItem.appId);
        if (!sdkInitialized) {
            listener.onAdLoadFail("TT AD init fail");
            return;
        }

        // sdkCreativeType 3 goes to loadNativeExpressAd; other types use the feed loader with a
        // 640 x 320 image size and the ad count from adConfig.
        if (adItem.sdkCreativeType == 3) {
            loadNativeExpressAd(context, adConfig, adInfo, listener,nativeContext);
        } else {
            // The loader is built only once; the slot is built for each call, with its adPid and
            // ad count.
            if (feedAdLoader == null) {
                feedAdLoader = TTAdSdk.getAdManager().createAdNative(nativeContext);
            }
            feedAdSlot = new AdSlot.Builder()
                    .setCodeId(adItem.adPid)
                    .setSupportDeepLink(true)
                    .setOrientation(2)
                    .setImageAcceptedSize(640, 320)
                    .setAdCount(adConfig.getAdCount())
                    .build();

            feedAdLoader.loadFeedAd(feedAdSlot, new FeedAdListener(this, context, adItem, listener));
            // The request report passes the same ad count that was put into the slot.
            reportOnRequest(context, adItem.reqtrackUrls, adConfig.getAdCount());
        }
    }

    @Override
    public void loadRewardVideoAd(Context context, Object adInfo, RewardVideoAdListener listener) {
        final RequestResult.SdkAdItem adItem = (RequestResult.SdkAdItem) adInfo;

        initSdk(context, adItem.appId);
        if (!sdkInitialized) {
            listener.onAdFailed("TT AD init fail");
            return;
        }

        // Requests a single reward video with a 1080 x 1920 image size; the result goes to
        // TtRewardVideoLoadListener.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adItem.adPid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .build();

        TTAdSdk.getAdManager().createAdNative(context).
                loadRewardVideoAd(adSlot, new TtRewardVideoLoadListener(this, listener, context, adItem));

        reportOnRequest(context, adItem.reqtrackUrls);
    }

    @Override
    public void showSplashAd(Context context, Object adInfo,
                             ViewGroup groupSnap, ViewGroup container,
                             TextView timeoutView, SplashAdListener listener, long timeToLive) {
        final RequestResult.SdkAdItem adItem = (RequestResult.SdkAdItem) adInfo;

        initSdk(context, adItem.appId);
        if (!sdkInitialized) {
            listener.onAdFailed("TT AD init fail");
            return;
        }

        // The container must hold a view with id sdk_splash_ad_contain, and its laid-out size
        // becomes the accepted image size. Before layout it reports 0 x 0, so on a 1080 x 2340
        // screen the slot gets 1080 x 2340 instead.
        View splashAdContain = container.findViewById(R.id.sdk_splash_ad_contain);
        int width = splashAdContain.getWidth();
        int height = splashAdContain.getHeight();
        // 容器尚未布局时使用屏幕尺寸
        if (width == 0 || height == 0) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adItem.adPid)
                .setImageAcceptedSize(width, height)
                .setSupportDeepLink(true)
                .setSplashButtonType(2)
                .setDownloadType(1)
                .build();

        TTAdSdk.getAdManager().createAdNative(context)
                .loadSplashAd(adSlot, new TtSplashAdListener(this, listener, context, adItem, timeoutView, container), (int) timeToLive);

        reportOnRequest(context, adItem.reqtrackUrls);
    }

    @Override
    public boolean isNeedShowSplashCountdownView() {
        return false;
    }

    @Override
    public void showBannerAd(Context anchorContext, Object adInfo, ViewGroup adContainer
            , BannerAdListener listener, Rect padding,Context bannerContext) {

        final RequestResult.SdkAdItem adItem = (RequestResult.SdkAdItem) adInfo;

        initSdk(anchorContext, adItem.appId);
        if (!sdkInitialized) {
            listener.onAdFailed("TT AD init fail");
            return;
        }

        WindowManager windowManager = (WindowManager) anchorContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Converts the screen width from pixels to dp: 1080 px at density 3.0 gives 360 dp.
        int width = (int) (displayMetrics.widthPixels / displayMetrics.density);

        // A null padding counts as zero on every side.
        int l = padding == null ? 0 : padding.left;
        int r = padding == null ? 0 : padding.right;
        int t = padding == null ? 0 : padding.top;
        int b = padding == null ? 0 : padding.bottom;

        //期望的模板广告大小,单位dp
        float expressViewWidth = width - l - r, expressViewHeight = 0;
        // The accepted width is the dp screen width minus the left and right padding (360 - 16 -
        // 16 = 328 dp), and the height is passed as 0. The top and bottom padding only go to
        // BannerExpressLoadListener.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adItem.adPid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(640, 320)
                .build();

        // The loader is created from bannerContext, while initialization, the listener and the
        // request report use anchorContext.
        TTAdSdk.getAdManager().createAdNative(bannerContext)
                .loadBannerExpressAd(adSlot, new BannerExpressLoadListener(this, listener, anchorContext, adItem, adContainer, l, r, t, b));

        reportOnRequest(anchorContext, adItem.reqtrackUrls);
    }

    @Override
    public void showBannerAdWithNativeExpress(Context anchorContext, Object adInfo, ViewGroup adContainer, BannerAdListener listener, Rect padding, Context nativeContext) {
        final RequestResult.SdkAdItem adItem = (RequestResult.SdkAdItem) adInfo;

        // The size is computed as in showBannerAd, but the load goes through the shared
        // expressAdLoader and loadNativeExpressAd to a BannerExpressAdListener.
        WindowManager windowManager = (WindowManager) anchorContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = (int) (displayMetrics.widthPixels / displayMetrics.density);
        int l = padding == null ? 0 : padding.left;
        int r = padding == null ? 0 : padding.right;
        int t = padding == null ? 0 : padding.top;
        int b = padding == null ? 0 : padding.bottom;

        //期望的模板广告大小,单位dp
        float expressViewWidth = width - l - r, expressViewHeight = 0;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adItem.adPid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(640, 320)
                .build();

        if (expressAdLoader == null) {
            expressAdLoader = TTAdSdk.getAdManager().createAdNative(nativeContext);
        }
        expressAdLoader.loadNativeExpressAd(adSlot, new BannerExpressAdListener(this, listener, anchorContext, adItem, adContainer, l, r, t, b));

        reportOnRequest(anchorContext, adItem.reqtrackUrls);
    }

    @Override
    public void showFullScreenVideoAd(final Activity activity) {
        // Does nothing until a full-screen ad has loaded; the field is not cleared, so a second
        // call passes the same ad to the SDK again.
        if (fullScreenVideoAd != null) {
            AdUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fullScreenVideoAd.showFullScreenVideoAd(activity);
                }
            });
        }
    }

    @Override
    public void showInterstitialAd(final Activity activity) {
        if (interstitialExpressAd != null) {
            // Each ad is shown inside the runnable and its field is cleared there, so one loaded
            // interstitial or full-screen ad is shown once by this method.
            AdUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialExpressAd.showInteractionExpressAd(activity);
                    interstitialExpressAd = null;
                }
            });
        }

        if (fullScreenVideoAd != null) {
            AdUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The full-screen video is shown with the GAME_GIFT_BONUS scene and a null
                    // scene name.
                    fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                    fullScreenVideoAd = null;
                }
            });
        }
    }

    @Override
    public void showPreloadRewardVideoAd(Activity activity, PreloadRewardVideoAdListener listener) {
        if (listener != null) {
            // Preloaded reward video is not offered by this adapter: the listener receives onShow
            // with code 4 and a message, and nothing is shown.
            listener.onShow(4, "TT preload is not supported.");
        }
    }

    @Override
    public void showRewardVideoAd(final Activity activity) {
        // Shows the stored reward ad on the UI thread; the field is not cleared, and a null field
        // means nothing happens.
        if (rewardVideoAd != null) {
            AdUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rewardVideoAd.showRewardVideoAd(activity);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Releases the interstitial express ad, the popup window and the banner express ad; the
        // full-screen and reward ads are not touched here.
        if (interstitialExpressAd != null) {
            interstitialExpressAd.destroy();
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        if (bannerExpressAd != null) {
            bannerExpressAd.destroy();
        }
    }

    /**
     * Uses PRELOAD load type at 500 x 500 and orientation 1, reporting to the
     * InterstitialAdListener through TtFullScreenVideoListener.
     */
    public final void preloadFullScreenVideoAd(Context context, InterstitialAdListener listener, RequestResult.SdkAdItem adItem) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adItem.adPid)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();

        TTAdSdk.getAdManager().createAdNative(context)
                .loadFullScreenVideoAd(adSlot, new TtFullScreenVideoListener(this, listener, context, adItem));

        reportOnRequest(context, adItem.reqtrackUrls);
    }

    /**
     * 初始化穿山甲sdk
     *
     * @param appId 穿山甲应用id
     */
    public static synchronized void initSdk(Context context, String appId) {
        // Only the first successful call initializes, and later calls return at once, so an appId
        // passed later is ignored. The method is synchronized so that two threads cannot both
        // reach TTAdSdk.init.
        if (sdkInitialized) {
            return;
        }

        try {
            TTAdSdk.init(
                    context,
                    new TTAdConfig.Builder()
                            .appId(appId)
                            .useTextureView(true) //使用TextureView控件播放视频
                            .appName(getAppName(context))
                            .titleBarTheme(1)//落地页主题
                            .debug(false)
                            .directDownloadNetworkType(4) //允许直接下载的网络状态
                            .supportMultiProcess(false)//是否支持多进程
                            .customController(customController)//个性化控制
                            .build(),
                    //初始化接口回调
                    new TTAdSdk.InitCallback() {
                        @Override
                        public void success() {
                            Log.e("xxx", "TTAdSdk.init success");
                        }

                        @Override
                        public void fail(int code, String msg) {
                            // Both callbacks only log, so a fail result leaves sdkInitialized
                            // unchanged.
                            Log.e("xxx", "TTAdSdk.init fail: " + code + " " + msg);
                        }
                    });
            // Set as soon as init returns, which can be before the success or fail callback has
            // run.
            sdkInitialized = true;
        } catch (Exception e) {
            // 初始化异常时保持未初始化状态
        }
    }

    /**
     * 获取app名称
     *
     * @param context context
     * @return app名称
     */
    public static String getAppName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            // The label is looked up through the application's PackageManager for this context's
            // own package name.
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        String appName = (String) packageManager.getApplicationLabel(applicationInfo);
        return appName;
    }

    public final void loadInteractionExpressAd(Context context, InterstitialAdListener listener, RequestResult.SdkAdItem adItem) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            // Interaction express ads use a fixed 350 x 350 express size and 640 x 320 image size,
            // one ad per request, delivered to NativeExpressLoadListener.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adItem.adPid)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(350, 350)
                    .setImageAcceptedSize(640, 320)
                    .build();

            TTAdSdk.getAdManager().createAdNative(context)
                    .loadInteractionExpressAd(adSlot, new NativeExpressLoadListener(this, listener, context, adItem));

        reportOnRequest(context, adItem.reqtrackUrls);
    }

    public final void loadNativeExpressAd(Context context, AdConfig adConfig, Object showAdItem
            , final OnNativeAdLoadListener listener,Context nativeContext) {
        final RequestResult.SdkAdItem adItem = (RequestResult.SdkAdItem) showAdItem;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Converts the screen width to dp, for example 1440 px at density 4.0 gives 360 dp.
        int width = (int) (displayMetrics.widthPixels / displayMetrics.density);

        //期望的模板广告大小,单位dp；配置了宽高时使用配置的宽高
        float expressViewWidth = width, expressViewHeight = 0;
        // The configured size is used only when both width and height are positive; width 300 with
        // height 0 keeps the screen width and height 0.
        if (adConfig.width > 0 && adConfig.height > 0) {
            expressViewWidth = adConfig.width;
            expressViewHeight = adConfig.height;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adItem.adPid)
                .setSupportDeepLink(true)
                .setAdCount(adConfig.getAdCount())
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(640, 320)
                .build();

        if (expressAdLoader == null) {
            expressAdLoader = TTAdSdk.getAdManager().createAdNative(nativeContext);
        }

        // Uses the loader shared with showBannerAdWithNativeExpress, with ExpressAdLoadListener
        // receiving the result.
        expressAdLoader.loadNativeExpressAd(adSlot, new ExpressAdLoadListener(this, listener, context, adItem));

        reportOnRequest(context, adItem.reqtrackUrls);
    }

}
