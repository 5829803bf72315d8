/*
 * Each method here does nothing: load and show calls return at once, boolean queries answer false
 * and URL queries return null. None of them calls back into the listeners it receives, so code
 * waiting for a load, show or error callback from this provider gets none. The static reportEvent
 * likewise drops both of its arguments.
 */
package nordaria.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalneno.adSdk.OnNativeAdLoadListener;
import com.dalneno.adSdk.adListener.BannerAdListener;
import com.dalneno.adSdk.adListener.DrawFeedVideoAdLoadListener;
import com.dalneno.adSdk.adListener.FlFullScreenVideoAdListener;
import com.dalneno.adSdk.adListener.InterstitialAdListener;
import com.dalneno.adSdk.adListener.PreloadRewardVideoAdListener;
import com.dalneno.adSdk.adListener.RewardVideoAdListener;
import com.dalneno.adSdk.adListener.SplashAdListener;

import nordaria.base.AdConfig;
import nordaria.base.BaseAdProvider;

import java.util.ArrayList;

/**
 * 空操作广告供应商，作为占位，不执行任何广告操作
 */
public class NoOpAdProvider extends BaseAdProvider {

    public static void reportEvent(Context context, String eventName) {
        // 空方法，不执行任何操作
    }

    @Override
    public boolean isThisTypeAd(Object adObject) {
        // Answering false means no ad object is ever claimed by this provider.
        return false;
    }

    @Override
    public boolean checkPermission(Context context) {
        // The permission check reports failure whatever context is given.
        return false;
    }

    /**
     * adLoadListener is never called, so neither onAdLoad nor onAdLoadFail arrives for a request
     * routed here.
     */
    @Override
    public void loadNativeAd(Context context, AdConfig adConfig, Object adObject, OnNativeAdLoadListener adLoadListener, Context activityContext) {
        // 空操作，不加载任何原生广告
    }

    /**
     * interstitialAdListener gets no callback, and imgContainer is left untouched.
     */
    @Override
    public void loadInterstitialAd(Context context, Object adObject, ViewGroup imgContainer, InterstitialAdListener interstitialAdListener) {
        // 空操作，不加载任何插屏广告
    }

    @Override
    public void showInterstitialAd(Activity activity) {
        // 空操作，不显示任何插屏广告
    }

    /**
     * rewardVideoAdListener receives no load, error or reward callback.
     */
    @Override
    public void loadRewardVideoAd(Context context, Object adObject, RewardVideoAdListener rewardVideoAdListener) {
        // 空操作，不加载任何激励视频
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        // 空操作，不显示任何激励视频
    }

    /**
     * splashAdListener is never notified and fetchDelay is ignored; the containers and skipView
     * are not modified.
     */
    @Override
    public void showSplashAd(Context context, Object adObject, ViewGroup splashContainer, ViewGroup skipContainer, TextView skipView, SplashAdListener splashAdListener, long fetchDelay) {
        // 空操作，不显示任何闪屏广告
    }

    @Override
    public boolean isNeedShowSplashCountdownView() {
        // No splash countdown view is requested.
        return false;
    }

    @Override
    public void onDestroy() {
        // 空操作，无需释放任何资源
    }

    /**
     * The requested total is ignored and the listener gets no result, not even an empty one.
     */
    @Override
    public void loadDrawFeedVideoAd(Activity activity, Object adObject, int total, DrawFeedVideoAdLoadListener drawFeedVideoAdLoadListener) {
        // 空操作
    }

    @Override
    public void loadFullScreenVideoAd(Context context, Object adObject, FlFullScreenVideoAdListener flFullScreenVideoAdListener) {
        // 空操作
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        // 空操作
    }

    /**
     * adContainer stays empty, and rect and activityContext are unused.
     */
    @Override
    public void showBannerAd(Context context, Object adObject, ViewGroup adContainer, BannerAdListener bannerAdListener, Rect rect, Context activityContext) {
        // 空操作
    }

    @Override
    public void showBannerAdWithNativeExpress(Context context, Object adObject, ViewGroup adContainer, BannerAdListener bannerAdListener, Rect rect, Context activityContext) {
        // 空操作
    }

    /**
     * The preload listener receives no callback.
     */
    @Override
    public void showPreloadRewardVideoAd(Activity activity, PreloadRewardVideoAdListener preloadRewardVideoAdListener) {
        // 空操作，不预加载或显示激励视频
    }

    @Override
    public ArrayList<String> getAdShowUrls(Object obj) {
        // Returns null rather than an empty list; a caller that iterates the result must check for
        // null first.
        return null;
    }

    @Override
    public ArrayList<String> getAdFillUrls(Object obj) {
        // Same null result as getAdShowUrls.
        return null;
    }
}
