/* Stand-in for the Pangle ad SDK (not served): init succeeds, every load answers "no ad". */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/** Every load answers "no ad" through the listener's onError, later on the main looper. */
public class TTAdNative {
    public static final int NO_AD = 1;

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface SplashAdListener extends ErrorListener {
        void onTimeout();
        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
        void onFullScreenVideoCached();
        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener extends ErrorListener {
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener extends ErrorListener {
        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    private static void noAd(ErrorListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(NO_AD, "no ad"));
    }

    /**
     * Each load posts onError with code 1 and "no ad" to the main looper and never calls a load or
     * cached callback, unlike Pangle, which requests ads; loadSplashAd also ignores its timeout,
     * so onTimeout never comes.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) { noAd(listener); }
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) { noAd(listener); }
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) { noAd(listener); }
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) { noAd(listener); }
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) { noAd(listener); }
    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) { noAd(listener); }
    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) { noAd(listener); }
    public void loadFeedAd(AdSlot slot, FeedAdListener listener) { noAd(listener); }
    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) { noAd(listener); }
}
