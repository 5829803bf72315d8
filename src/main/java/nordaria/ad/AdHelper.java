/*
 * Starts one rewarded video. showVideoAd wraps the caller's callback in a forwarding
 * SplashRewardCallback and uses PrefsHelper cooldown checks to choose showFirstProvider or
 * showSecondProvider. Each of those either stops early for a banner inside the cooldown or starts
 * a fresh AdLoader on its own load path with an empty SDK slot id.
 */
package nordaria.ad;

import android.app.Activity;

import nordaria.dialog.LoadingDialogHelper;

import alrenia.fanmugua.www.util.PrefsHelper;

public class AdHelper {

    // ── Interfaces ──
    public interface RewardAdCallback {
        void onVideoComplete();
        void onSkippedVideo();
        void onAdClose();
        void onReward();
    }

    /**
     * Marker subtype with no methods of its own; AdLoader.wrapCallback tests for it with
     * instanceof and returns the same type.
     */
    public interface SplashRewardCallback extends RewardAdCallback { }
    public interface ErrorReportCallback extends RewardListener {
        void onAction(String message);
        void onDismiss();
    }
    public interface RewardListener extends RewardAdCallback { }

    // ── Public methods ──
    public static void showVideoAd(Activity activity, String placementId,
                                   boolean isBanner, RewardAdCallback callback) {
        // A null callback turns every event into a no-op, and the providers always receive a
        // SplashRewardCallback.
        SplashRewardCallback splashCallback = new SplashRewardCallback() {
            @Override
            public void onVideoComplete() {
                if (callback != null) callback.onVideoComplete();
            }

            @Override
            public void onSkippedVideo() {
                if (callback != null) callback.onSkippedVideo();
            }

            @Override
            public void onAdClose() {
                if (callback != null) callback.onAdClose();
            }

            @Override
            public void onReward() {
                if (callback != null) callback.onReward();
            }
        };

        // The second provider runs only when the first check returns true and the repeated one
        // returns false; if both are true and isWithinVideoCooldown is true, nothing is shown.
        if (isBanner) {
            // Provider waterfall with cooldown check
            if (PrefsHelper.checkVideoCooldown(activity, "", false)) {
                if (!PrefsHelper.checkVideoCooldown(activity, "", false)) {
                    showSecondProvider(activity, placementId, isBanner, splashCallback);
                    return;
                } else if (PrefsHelper.isWithinVideoCooldown(activity, "")) {
                    PrefsHelper.isWithinVideoCooldown(activity, "");
                    return;
                } else {
                    showFirstProvider(activity, placementId, isBanner, splashCallback);
                }
            } else {
                showFirstProvider(activity, placementId, isBanner, splashCallback);
            }
        } else {
            // Same provider choice as the banner branch, but without the isWithinVideoCooldown
            // exit.
            if (PrefsHelper.checkVideoCooldown(activity, "", false)) {
                if (!PrefsHelper.checkVideoCooldown(activity, "", false)) {
                    showSecondProvider(activity, placementId, isBanner, splashCallback);
                    return;
                } else {
                    showFirstProvider(activity, placementId, isBanner, splashCallback);
                    return;
                }
            } else {
                showFirstProvider(activity, placementId, isBanner, splashCallback);
            }
        }
    }

    public static void showFirstProvider(Activity activity, String placementId,
                                         boolean isBanner, RewardAdCallback callback) {
        // For a banner inside the cooldown this only closes the loading dialog and returns, so the
        // callback receives no event.
        if (isBanner && PrefsHelper.isWithinVideoCooldown(activity, "")) {
            LoadingDialogHelper.dismissDialog();
            return;
        }
        // The loader is not kept here; its wrapped onAdClose calls its onDestroy.
        AdLoader adLoader = new AdLoader();
        adLoader.showVideo(activity, placementId, "", callback);
    }

    public static void showSecondProvider(Activity activity, String placementId,
                                          boolean isBanner, RewardAdCallback callback) {
        // Same guard as showFirstProvider, then the load goes through AdLoader.showVideoAlt.
        if (isBanner && PrefsHelper.isWithinVideoCooldown(activity, "")) {
            LoadingDialogHelper.dismissDialog();
            return;
        }
        AdLoader adLoader = new AdLoader();
        adLoader.showVideoAlt(activity, placementId, "", callback);
    }
}
