/*
 * Adapts the Baidu mobile ads SDK to BaseAdProvider for splash, interstitial, banner, native feed
 * and reward video ads. Each load casts the platform object to RequestResult.SdkAdItem, creates
 * the Baidu object for item.adPid, forwards Baidu callbacks to the host listener, and reports the
 * item's request, fill, click and video tracking URLs through the base-class report methods.
 * initSdk must run first, because checkPermission returns the static flag it sets. The last
 * created ad objects stay in fields so that the show methods, onResume and onDestroy act on them.
 * Reward video fill goes through timeoutHandler, which reads the item and context saved by
 * loadRewardVideoAd.
 */
package nordaria.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.InterstitialAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.dalneno.adSdk.OnNativeAdLoadListener;
import com.dalneno.adSdk.adListener.BannerAdListener;
import com.dalneno.adSdk.adListener.FlFullScreenVideoAdListener;
import com.dalneno.adSdk.adListener.InterstitialAdListener;
import com.dalneno.adSdk.adListener.PreloadRewardVideoAdListener;
import com.dalneno.adSdk.adListener.RewardVideoAdListener;
import com.dalneno.adSdk.adListener.SplashAdListener;
import com.dalneno.adSdk.adPlatform.NativeAdItem;
import com.dalneno.adSdk.request.RequestResult;
import com.dalneno.felinksdk.R;

import nordaria.base.AdConfig;
import nordaria.base.BaseAdProvider;
import nordaria.nativead.NativeAdWrapper;
import nordaria.util4.AdUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BaiduAdAdapter extends BaseAdProvider {
    /**
     * Last banner view created by BannerShowTask; onDestroy destroys it.
     */
    public AdView mAdView;
    public InterstitialAd interstitialAd;
    public RewardVideoAd rewardVideoAd;
    /**
     * Set on the first banner exposure callback; this class never resets it.
     */
    public boolean bannerShown = false;
    /**
     * Kept only so that onResume can destroy it.
     */
    public SplashAd splashAd;
    /**
     * Static, so a single initSdk call covers every adapter instance in the process.
     */
    public static boolean sdkInited;
    /**
     * Read when a native feed result arrives, not when loadNativeAd is called, so it must be set
     * before the callback fires; until then video items receive null.
     */
    public NativeViewManager exposureListener;
    /**
     * loadRewardVideoAd resets this to 1, and the retry logic in onAdFailed raises it.
     */
    public int failCount = 0;//激励视频加载失败的次数


    public static void initSdk(Context context, String appId) {
        BDAdConfig bdAdConfig = new BDAdConfig.Builder()
                .setAppsid(appId)
                .build(context);
        bdAdConfig.init();
        // The flag is set only after init returns, so if init throws, checkPermission keeps
        // reporting false.
        sdkInited = true;
    }

    @Override
    public boolean checkPermission(Context context) {
        return sdkInited;
    }

    @Override
    public boolean isThisTypeAd(Object platform) {
        // Accepts only SdkAdItem objects with adPlatformId 61; null and any other object are left
        // to other providers.
        return platform != null && platform instanceof RequestResult.SdkAdItem && ((RequestResult.SdkAdItem) platform).adPlatformId == 61;
    }

    @Override
    public ArrayList<String> getAdFillUrls(Object adPlatform) {
        // Callers must pass an object accepted by isThisTypeAd; anything else fails this cast, as
        // it does in the other tracking getters.
        return ((RequestResult.SdkAdItem) adPlatform).filtrackUrls;
    }

    @Override
    public ArrayList<String> getAdShowUrls(Object adPlatform) {
        return ((RequestResult.SdkAdItem) adPlatform).imptrackUrls;
    }

    @Override
    public boolean isNeedShowSplashCountdownView() {
        return false;
    }

    /**
     * Builds string extras from the item's flags, creates a SplashAd, then loads and shows it
     * inside the layout with id sdk_splash_ad_contain, looked up under skipContainer.
     */
    @Override
    public void showSplashAd(final Context context, Object platform, ViewGroup container, ViewGroup skipContainer, TextView bottomText, final SplashAdListener splashAdListener, long splashContainerSetTime) {
        final RequestResult.SdkAdItem item = (RequestResult.SdkAdItem) platform;
        SplashInteractionListener splashInteractionListener = new SplashInteractionListener() {
            @Override
            public void onAdDismissed() {
                splashAdListener.onAdDismissed();
            }

            @Override
            public void onAdPresent() {
                // Fill is reported when the splash is presented, not when it loads.
                BaiduAdAdapter.this.reportOnRequestOk(context, item.filtrackUrls);
                splashAdListener.onAdPresent();
            }

            @Override
            public void onAdFailed(String s) {
                splashAdListener.onAdFailed(s);
                BaiduAdAdapter.this.reportOnRequestErr(context, item.filtrackUrls, s);
            }

            @Override
            public void onLpClosed() {
                // Closing the landing page is also reported as a dismissal, so the listener can
                // receive onAdDismissed from either callback.
                splashAdListener.onAdDismissed();
            }

            // Per-splash flag: only the first click is forwarded and tracked, and later clicks are
            // ignored.
            public Boolean clicked = false;

            @Override
            public void onAdClick() {
                synchronized (clicked) {
                    if (!clicked) {
                        clicked = true;
                        splashAdListener.onAdClick();
                        BaiduAdAdapter.this.reportOnClick(context, item.ctrackUrls, new Point(0, 0));
                    }
                }
            }

            @Override
            public void onADLoaded() {

            }

            @Override
            public void onAdCacheSuccess() {

            }

            @Override
            public void onAdCacheFailed() {

            }
        };
        RequestParameters.Builder paramBuilder = new RequestParameters.Builder();
        paramBuilder.addExtra("timeout", "4200");
        paramBuilder.addExtra("displayDownloadInfo", "true");

        // region_click is "false" only when clickScope is 0; any other value, for example 2, gives
        // "true". display_region is "true" only when isGuide is exactly 1.
        if (item.clickScope == 0) {
            paramBuilder.addExtra("region_click", "false");
        } else {
            paramBuilder.addExtra("region_click", "true");
        }

        if (item.isGuide == 1) {
            paramBuilder.addExtra("display_region", "true");
        } else {
            paramBuilder.addExtra("display_region", "false");
        }
        paramBuilder.addExtra("use_dialog_frame", "true");

        // Stored so that the next onResume can destroy it.
        splashAd = new SplashAd(context, item.adPid, paramBuilder.build(), splashInteractionListener);

        // The cast fails if that view is not a RelativeLayout.
        RelativeLayout rootView = (RelativeLayout) skipContainer.findViewById(R.id.sdk_splash_ad_contain);

        splashAd.loadAndShow(rootView);
        reportOnRequest(context, item.reqtrackUrls);

    }


    /**
     * Creates a new BaiduNativeManager for each call; FeedAdLoader turns its results into
     * NativeAdWrapper items. The request report carries adConfig.getAdCount().
     */
    @Override
    public void loadNativeAd(final Context context, AdConfig adConfig, Object platform, final OnNativeAdLoadListener adListener, Context adContext) {
        final RequestResult.SdkAdItem item = (RequestResult.SdkAdItem) platform;
        BaiduNativeManager mBaiduNativeManager = new BaiduNativeManager(context, item.adPid);
        mBaiduNativeManager.loadFeedAd(new RequestParameters.Builder().downloadAppConfirmPolicy(1).build(), new FeedAdLoader(this, adListener, context, item));
        reportOnRequest(context, item.reqtrackUrls, adConfig.getAdCount());

    }

    @Override
    public void showBannerAd(Context context, Object platform, ViewGroup container, BannerAdListener adListener, Rect screenRect, Context activityContext) {
        Log.e("xxx", " show baidu banner  ");
        // Posting to the container's queue runs the banner setup on the UI thread after any layout
        // work already queued for the container.
        container.post(new BannerShowTask(this, platform, context, adListener, container));
    }


    @Override
    public void showBannerAdWithNativeExpress(Context context, Object platform, ViewGroup container, BannerAdListener adListener, Rect screenRect, Context activityContext) {

    }


    /**
     * Each call replaces the InterstitialAd held in the field. Fill is reported on present rather
     * than on ready, and failures only reach the listener, with no error tracking.
     */
    @Override
    public void loadInterstitialAd(final Context context, Object platform, ViewGroup container, final InterstitialAdListener adListener) {
        Log.e("xxx", " load baidu interstitial");
        final RequestResult.SdkAdItem item = (RequestResult.SdkAdItem) platform;

        interstitialAd = new InterstitialAd(context, item.adPid);
        interstitialAd.setListener(new com.baidu.mobads.sdk.api.InterstitialAdListener() {
            @Override
            public void onAdReady() {
                adListener.onAdReady();
            }

            @Override
            public void onAdPresent() {
                Log.e("xxx", "baidu onAdPresent");
                adListener.onAdPresent();
                BaiduAdAdapter.this.reportOnRequestOk(context, item.filtrackUrls);
            }

            @Override
            public void onAdFailed(String s) {
                Log.e("xxx", "baidu interstitial ad fail " + s);
                adListener.onAdFailed(s);
            }

            @Override
            public void onAdClick(InterstitialAd ad) {
                adListener.onAdClick();
                BaiduAdAdapter.this.reportOnClick(context, item.ctrackUrls, new Point(0, 0));
            }

            @Override
            public void onAdDismissed() {
                Log.e("xxx", "onAdDismissed ");
                adListener.onAdDismissed();

            }
        });

        interstitialAd.loadAd();
        reportOnRequest(context, item.reqtrackUrls);
    }

    @Override
    public void loadFullScreenVideoAd(Context context, Object platform, FlFullScreenVideoAdListener adListener) {

    }

    /**
     * Saves the item and a weak reference to the context for timeoutHandler. Once the context has
     * been collected, the fill report in the handler is skipped.
     */
    @Override
    public void loadRewardVideoAd(final Context context, Object platform, final RewardVideoAdListener rewardAdListener) {
        Log.e("xxx", " load baidu rewardVideo");
        final RequestResult.SdkAdItem item = (RequestResult.SdkAdItem) platform;
        currentAdItem = item;
        contextRef = new WeakReference<>(context);
        rewardVideoAd = new RewardVideoAd(context, item.adPid, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdLoaded() {
                // Clearing pending messages first leaves at most one present message queued. The
                // listener is then called on the looper of the thread that built this adapter, not
                // on the SDK's callback thread.
                timeoutHandler.removeMessages(0);
                timeoutHandler.sendMessage(Message.obtain(timeoutHandler, 0, rewardAdListener));
            }

            @Override
            public void onVideoDownloadFailed() {
                Log.e("xxx", "baidu rewardVideo ad fail");
                rewardAdListener.onAdFailed("baidu onVideoDownloadFailed");
            }

            @Override
            public void onVideoDownloadSuccess() {
                Log.e("xxx", "baidu rewardVideo onVideoDownloadSuccess");
                rewardAdListener.onVideoDownloadSuccess();
            }

            /**
             * 广告加载失败
             */
            @Override
            public void onAdFailed(String s) {
                // A pending present message is dropped so that a failure is never followed by
                // onAdPresent.
                timeoutHandler.removeMessages(0);
                //错误信息为空时重新加载重试
                if (TextUtils.isEmpty(s)) {
                    // Only failures with an empty message are retried. Starting from the 1 set
                    // after load, empty failures at counts 1, 2 and 3 reload, and the one at count
                    // 4 reaches the listener with that empty message, so one load call leads to at
                    // most three retries.
                    if (failCount < 4) {
                        Log.e("xxx", "onAdFailed fail count:" + failCount);
                        rewardVideoAd.load();
                    } else {
                        Log.e("xxx", "onAdFailed final fail count:" + failCount);
                        rewardAdListener.onAdFailed(s);
                    }
                    failCount++;
                } else {
                    Log.e("xxx", "baidu RewardVideo ad fail " + s);
                    rewardAdListener.onAdFailed(s);
                }

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {
                rewardAdListener.onAdClick();
                BaiduAdAdapter.this.reportOnClick(context, item.ctrackUrls, new Point(0, 0));
            }

            // Closing the video dismisses it and reports the close-tracking URLs.
            @Override
            public void onAdClose(float v) {
                Log.e("xxx", "onAdDismissed ");
                rewardAdListener.onAdDismissed();
                //关闭视频上报
                BaiduAdAdapter.this.reportOnVideoClosed(context, item.videoClosedTrackUrls);
            }

            /**
             * 激励视频是否发放激励
             */
            @Override
            public void onRewardVerify(boolean b) {

            }

            // The reward is granted on play completion; onRewardVerify is not used for it.
            @Override
            public void playCompletion() {
                rewardAdListener.onReward();
                rewardAdListener.onVideoComplete();

                BaiduAdAdapter.this.reportOnVideoEnd(context, item.videoEndTrackUrls);
            }

            /**
             * 视频跳过回调
             */
            @Override
            public void onAdSkip(float v) {

            }
        });

        rewardVideoAd.load();

        // Reset after load() is called, so the retry count starts again for each new load request.
        failCount = 1;
        reportOnRequest(context, item.reqtrackUrls);
    }

    /**
     * A ready video is shown on the UI thread. Otherwise a new load starts, and its result arrives
     * through the listener registered at load time. Nothing happens if no load was ever started.
     */
    @Override
    public void showRewardVideoAd(Activity activity) {
        if (rewardVideoAd != null) {
            if (rewardVideoAd.isReady()) {
                AdUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rewardVideoAd.show();
                    }
                });
            } else {
                rewardVideoAd.load();
            }
        }
    }

    @Override
    public void showPreloadRewardVideoAd(Activity activity, PreloadRewardVideoAdListener mPreloadRewardVideoAdListener) {
        // Preload is not supported: the listener immediately gets onShow with code 4 and a
        // message, and nothing is loaded.
        if (mPreloadRewardVideoAdListener != null) {
            mPreloadRewardVideoAdListener.onShow(4, "Baidu preload is not supported.");
        }
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {

    }

    /**
     * Mirrors showRewardVideoAd: show on the UI thread if ready, otherwise load again through the
     * existing listener.
     */
    @Override
    public void showInterstitialAd(final Activity activity) {
        if (interstitialAd != null) {
            if (interstitialAd.isAdReady()) {
                AdUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.showAd(activity);
                    }
                });
            } else {
                interstitialAd.loadAd();
            }
        }
    }

    /**
     * Releases the banner view and the interstitial; the splash ad is released in onResume
     * instead.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after showSplashAd destroys the splash and clears the field, so it is
        // released only once.
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
    }

    /**
     * Holds the call arguments until the posted task runs. As an inner class, it also writes the
     * enclosing adapter's mAdView and reads its bannerShown.
     */
    private class BannerShowTask implements Runnable {
        BaiduAdAdapter adapter;
        Object platformParam;
        Context context;
        BannerAdListener adListener;
        ViewGroup container;

        BannerShowTask(BaiduAdAdapter adapter, Object platformParam, Context context, BannerAdListener adListener, ViewGroup container) {
            this.adapter = adapter;
            this.platformParam = platformParam;
            this.context = context;
            this.adListener = adListener;
            this.container = container;
        }

        @Override
        public void run() {
            final RequestResult.SdkAdItem item = (RequestResult.SdkAdItem) platformParam;
            // A new AdView is created on each run, replacing the reference kept for onDestroy.
            mAdView = new AdView(context, item.adPid);
            AdViewListener bannerviewListener = new AdViewListener() {
                public void onAdSwitch() {

                }

                public void onAdShow(org.json.JSONObject info) {
                    // 广告曝光回调
                    if (!bannerShown) {
                        bannerShown = true;
                    }
                }

                public void onAdReady(AdView adView) {
                    // Fill is reported when the banner is ready, just before the host is told that
                    // it is present.
                    adapter.reportOnRequestOk(context, item.filtrackUrls);
                    adListener.onAdPresent();
                }

                public void onAdFailed(String reason) {
                    //广告加载失败回调
                    Log.e("xxx", "baidu banner ad fail " + reason);
                    adListener.onAdFailed(reason);
                }

                public void onAdClick(org.json.JSONObject info) {
                    adListener.onAdClick();
                    adapter.reportOnClick(context, item.ctrackUrls, new Point(0, 0));
                }

                public void onAdClose(org.json.JSONObject info) {
                    // 广告关闭回调
                    Log.e("xxx", "onAdClose ");
                    // Closing hides the whole container, not just the ad view.
                    container.setVisibility(View.GONE);
                }
            };
            mAdView.setListener(bannerviewListener);

            // The request is reported before the view is attached; removeAllViews leaves this
            // banner as the only child of the container.
            adapter.reportOnRequest(context, item.reqtrackUrls);
            container.removeAllViews();
            container.addView(mAdView, adapter.getBannerViewLayoutParams(context, 20, 3));

        }
    }

    /**
     * Turns Baidu feed results into NativeAdWrapper items and sends every failure to onAdLoadFail
     * as "code msg", for example code 3 with "x" becomes "3 x".
     */
    private class FeedAdLoader implements BaiduNativeManager.FeedAdListener {
        BaiduAdAdapter adapter;
        OnNativeAdLoadListener adListener;
        Context context;
        RequestResult.SdkAdItem item;

        FeedAdLoader(BaiduAdAdapter adapter, OnNativeAdLoadListener adListener, Context context, RequestResult.SdkAdItem item) {
            this.adapter = adapter;
            this.adListener = adListener;
            this.context = context;
            this.item = item;
        }

        @Override
        public void onNativeFail(int code, String msg) {
            adListener.onAdLoadFail(code + " " + msg);
        }

        @Override
        public void onNativeLoad(List<NativeResponse> list) {
            if (list != null && !list.isEmpty()) {
                // Fill is reported with the number of responses returned, not the number
                // requested.
                adapter.reportOnRequestOk(context, item.filtrackUrls, list.size());
                ArrayList<NativeAdItem> adItems = new ArrayList<>();
                // Indices are 1-based: three responses get 1, 2 and 3, which the shared report
                // listener passes on to the show and click reports.
                int adIndex = 1;
                if (list != null && list.size() > 0) {
                    NativeAdItem.ReportListener reportListener = new NativeAdItem.ReportListener() {
                        @Override
                        public void nativeAdReportOnShow(Context context, int adIndex) {
                            adapter.reportOnShow(context, item.imptrackUrls, adIndex);
                        }

                        @Override
                        public void nativeAdOnClicked(Context context, int adIndex, float[] pos) {
                            // The click position is truncated to whole pixels, so {12.7, 40.2}
                            // becomes Point(12, 40). pos must hold at least two values.
                            adapter.reportOnClick(context, item.ctrackUrls, adIndex, new Point((int) pos[0], (int) pos[1]));
                        }
                    };
                    for (NativeResponse adData : list) {
                        NativeAdWrapper nativeAdItem = new NativeAdWrapper(adData, adIndex);
                        nativeAdItem.setReportListener(reportListener);
                        adItems.add(nativeAdItem);
                        // Only video items receive exposureListener as their video controller.
                        if (nativeAdItem.getAdType() == NativeAdItem.AD_TYPE_VIDEO) {
                            nativeAdItem.setVideoController(exposureListener);
                        }
                        adIndex++;
                    }

                    adListener.onAdLoad(adItems);
                }
            } else {
                // A null or empty list counts as a load failure.
                adListener.onAdLoadFail("Baidu AD load fail ad is null!");
            }
        }

        @Override
        public void onNoAd(int code, String msg) {
            adListener.onAdLoadFail(code + " " + msg);
        }

        @Override
        public void onLpClosed() {

        }

        @Override
        public void onVideoDownloadFailed() {

        }

        @Override
        public void onVideoDownloadSuccess() {

        }
    }

    public void setExposureListener(NativeViewManager exposureListener) {
        this.exposureListener = exposureListener;
    }

    //激励视频加载成功后触发onAdPresent并上报填充
    public Handler timeoutHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Overrides dispatchMessage, so every message delivered here runs this body. Only
            // messages whose obj is a RewardVideoAdListener trigger onAdPresent and the fill
            // report, which uses the item from the latest loadRewardVideoAd call.
            Log.e("xxx", "onAdFailedTimeoutHandler dispatchMessage currentTimeMillis:" + System.currentTimeMillis());
            if (msg.obj != null && msg.obj instanceof RewardVideoAdListener) {
                ((RewardVideoAdListener) msg.obj).onAdPresent();

                if (contextRef != null && contextRef.get() != null) {
                    reportOnRequestOk(contextRef.get(), currentAdItem.filtrackUrls);
                }
            }

        }
    };
    /**
     * Set by loadRewardVideoAd and read by timeoutHandler when it dispatches.
     */
    public RequestResult.SdkAdItem currentAdItem = null;
    public WeakReference<Context> contextRef = null;

}
