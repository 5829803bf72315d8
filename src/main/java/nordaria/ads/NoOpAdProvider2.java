/*
 * Stands in as a BaseAdProvider that touches no ad SDK and no view. Every load and show method has
 * an empty body, so no listener passed to it is ever called back. Every query returns null or
 * false.
 */
package nordaria.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalneno.adSdk.OnNativeAdLoadListener;
import com.dalneno.adSdk.adListener.BannerAdListener;
import com.dalneno.adSdk.adListener.FlFullScreenVideoAdListener;
import com.dalneno.adSdk.adListener.InterstitialAdListener;
import com.dalneno.adSdk.adListener.PreloadRewardVideoAdListener;
import com.dalneno.adSdk.adListener.RewardVideoAdListener;
import com.dalneno.adSdk.adListener.SplashAdListener;

import nordaria.base.AdConfig;
import nordaria.base.BaseAdProvider;

import java.util.ArrayList;

public class NoOpAdProvider2 extends BaseAdProvider {

    /**
     * This method is static and empty, so calling it sets up no state.
     */
    public static void initSdk(Context context) {
    }

    @Override
    public ArrayList<String> getAdFillUrls(Object object) {
        // Returns null rather than an empty list, so a caller must check for null before
        // iterating; getAdShowUrls behaves the same way.
        return null;
    }

    @Override
    public ArrayList<String> getAdShowUrls(Object object) {
        return null;
    }

    @Override
    public void loadFullScreenVideoAd(Context context, Object object, FlFullScreenVideoAdListener listener) {

    }

    @Override
    public void loadInterstitialAd(Context context, Object object, ViewGroup tempView, InterstitialAdListener listener) {

    }

    @Override
    public void showInterstitialAd(Activity activity) {

    }

    @Override
    public void loadRewardVideoAd(Context context, Object object, RewardVideoAdListener listener) {

    }

    @Override
    public void showPreloadRewardVideoAd(Activity context, PreloadRewardVideoAdListener listener) {

    }

    @Override
    public void showRewardVideoAd(Activity activity) {

    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {

    }

    @Override
    public void loadNativeAd(Context context, AdConfig adConfig, Object object, OnNativeAdLoadListener listener, Context activityContext) {

    }

    @Override
    public void showBannerAd(Context context, Object object, ViewGroup tempView, BannerAdListener listener, Rect rect, Context activityContext) {

    }

    @Override
    public void showBannerAdWithNativeExpress(Context context, Object object, ViewGroup tempView, BannerAdListener listener, Rect rect, Context activityContext) {

    }

    @Override
    public void showSplashAd(Context context, Object object, ViewGroup splashContainer, ViewGroup container, TextView adTipText, SplashAdListener listener, long adTimeout) {

    }

    @Override
    public boolean checkPermission(Context context) {
        // Returns false for any context.
        return false;
    }

    @Override
    public boolean isThisTypeAd(Object object) {
        // Returns false for every object, so this provider never claims an ad item as its own
        // type.
        return false;
    }

    @Override
    public boolean isNeedShowSplashCountdownView() {
        // Returns false, so no splash countdown view is requested from this provider.
        return false;
    }

    @Override
    public void onDestroy() {

    }

}
