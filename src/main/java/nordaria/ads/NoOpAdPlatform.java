/*
 * Provides a BaseAdProvider whose every override does nothing or returns a fixed value. Each load
 * and show method returns without touching its views or calling its listener. Boolean queries
 * return false, and the URL getters return null. The static initSdk is also empty, so no SDK setup
 * happens.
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

import java.util.ArrayList;

import nordaria.base.AdConfig;
import nordaria.base.BaseAdProvider;

public class NoOpAdPlatform extends BaseAdProvider {
    /**
     * Both the context and the app id are ignored, and there is no state to initialise.
     */
    public static void initSdk(Context context, String mAdAppId) {
    }

    @Override
    public boolean isNeedShowSplashCountdownView() {
        return false;
    }

    @Override
    public boolean checkPermission(Context context) {
        // Returns false for any context without checking anything.
        return false;
    }

    @Override
    public void showSplashAd(Context context, Object adObject, ViewGroup rootViewGroup, ViewGroup adContainer, TextView countdownView, SplashAdListener listener, long startTime) {
    }

    @Override
    public void showBannerAd(Context context, Object adObject, ViewGroup container, BannerAdListener listener, Rect dismissRect, Context activityContext) {
    }

    @Override
    public void showBannerAdWithNativeExpress(Context context, Object adObject, ViewGroup container, BannerAdListener listener, Rect dismissRect, Context activityContext) {
    }

    @Override
    public void loadInterstitialAd(Context context, Object adObject, ViewGroup container, InterstitialAdListener listener) {
    }

    @Override
    public void showInterstitialAd(Activity activity) {
    }

    @Override
    public void loadRewardVideoAd(Context context, Object adObject, RewardVideoAdListener listener) {
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
    }

    @Override
    public void showPreloadRewardVideoAd(Activity activity, PreloadRewardVideoAdListener listener) {
    }

    @Override
    public void loadFullScreenVideoAd(Context context, Object adObject, FlFullScreenVideoAdListener listener) {

    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {

    }

    @Override
    public void loadNativeAd(Context context, AdConfig config, Object adObject, OnNativeAdLoadListener nativeAdLoadListener, Context appContext) {
    }

    @Override
    public void loadDrawFeedVideoAd(Activity activity, Object adObject, int adNum, DrawFeedVideoAdLoadListener listener) {
    }


    @Override
    public void onDestroy() {
    }

    @Override
    public boolean isThisTypeAd(Object adObject) {
        return false;
    }

    @Override
    public ArrayList<String> getAdFillUrls(Object adObject) {
        // Returns null, not an empty list, so callers must check for null before iterating.
        return null;
    }

    @Override
    public ArrayList<String> getAdShowUrls(Object adObject) {
        // Returns the same null result as getAdFillUrls.
        return null;
    }
}
