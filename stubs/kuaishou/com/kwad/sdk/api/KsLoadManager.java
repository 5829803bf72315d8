/* Stand-in for the Kuaishou ad SDK (not served): init succeeds, every load answers "no ad". */
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.util.List;

/** Every load answers "no ad" through the listener's onError, later on the main looper. */
public class KsLoadManager {
    public static final int NO_AD = 1;

    public interface ErrorListener {
        void onError(int code, String msg);
    }

    public interface SplashScreenAdListener extends ErrorListener {
        void onRequestResult(int adNumber);
        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface InterstitialAdListener extends ErrorListener {
        void onRequestResult(int adNumber);
        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRequestResult(int adNumber);
        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onRequestResult(int adNumber);
        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface DrawAdListener extends ErrorListener {
        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface NativeAdListener extends ErrorListener {
        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    private static void noAd(ErrorListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(NO_AD, "no ad"));
    }

    /**
     * Every load here ends in onError with code 1 and "no ad", posted to the main looper, and no
     * load callback is ever called; the Kuaishou SDK requests ads and can hand them to those
     * callbacks.
     */
    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) { noAd(listener); }
    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) { noAd(listener); }
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) { noAd(listener); }
    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) { noAd(listener); }
    public void loadDrawAd(KsScene scene, DrawAdListener listener) { noAd(listener); }
    public void loadNativeAd(KsScene scene, NativeAdListener listener) { noAd(listener); }

    /** The content page comes back at once, with no content in it. */
    public KsContentPage loadContentAllianceAd(KsScene scene) {
        return Fragment::new;
    }
}
