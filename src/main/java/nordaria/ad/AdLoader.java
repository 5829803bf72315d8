/*
 * Runs one rewarded video through either of two SDK helpers and cleans up after it. showVideo and
 * showVideoAlt each show the loading dialog, store a newly created helper in a field and start
 * loading with a wrapped callback. The wrapper forwards every event to the caller first. On close
 * it then destroys the held helpers, and on reward it posts a WatchAdVideoEvent on the default
 * EventBus.
 */
package nordaria.ad;

import android.app.Activity;

import com.brivirix.dalneno.FullScreenVideoAdHelper;
import com.brivirix.dalneno.RewardVideoHelper;

import nordaria.dialog.LoadingDialogHelper;
import nordaria.rewardvideo.RewardVideoLoader;

import alrenia.fanmugua.www.dto.event.WatchAdVideoEvent;

import org.greenrobot.eventbus.EventBus;

public class AdLoader {

    /**
     * Set by showVideo and released by onDestroy; each showVideo call replaces it with a new
     * instance.
     */
    RewardVideoHelper sdkAdHandler;
    FullScreenVideoAdHelper secondaryAdHandler;
    /**
     * Set by showVideoAlt.
     */
    RewardVideoLoader rewardAdHandler;

    /**
     * Releases each of the two helper fields that is non-null; it runs from the wrapper's
     * onAdClose after the caller has been told.
     */
    public void onDestroy() {
        if (this.sdkAdHandler != null) {
            this.sdkAdHandler.onDestroy();
        }
        if (this.secondaryAdHandler != null) {
            this.secondaryAdHandler.onDestroy();
        }
    }

    public void showVideo(final Activity activity, String placementId, String sdkSlotId,
                          AdHelper.RewardAdCallback callback) {
        LoadingDialogHelper.showLoading(activity, false, "");
        this.sdkAdHandler = new RewardVideoHelper();
        // The SDK helper only ever sees the wrapper, so teardown and the reward event run on every
        // close and reward it reports.
        final AdHelper.RewardAdCallback wrapper = wrapCallback(callback);
        this.sdkAdHandler.loadRewardVideoAd(activity, sdkSlotId, placementId, wrapper);
    }

    public void showVideoAlt(final Activity activity, String placementId, String sdkSlotId,
                             AdHelper.RewardAdCallback callback) {
        LoadingDialogHelper.showLoading(activity, false, "");
        this.rewardAdHandler = new RewardVideoLoader();
        final AdHelper.RewardAdCallback wrapper = wrapCallback(callback);
        this.rewardAdHandler.load(activity, sdkSlotId, placementId, wrapper);
    }

    /**
     * 将外部传入的 delegate 包装，在回调中处理自身的管理逻辑（onDestroy / EventBus 通知等）
     */
    private AdHelper.RewardAdCallback wrapCallback(final AdHelper.RewardAdCallback delegate) {
        // 如果 delegate 是 SplashRewardCallback 的实例，需返回 SplashRewardCallback
        if (delegate instanceof AdHelper.SplashRewardCallback) {
            // A null delegate fails instanceof and takes the plain branch below; both branches
            // behave the same and differ only in the type returned.
            return new AdHelper.SplashRewardCallback() {

                @Override
                public void onVideoComplete() {
                    if (delegate != null) delegate.onVideoComplete();
                }

                @Override
                public void onSkippedVideo() {
                    if (delegate != null) delegate.onSkippedVideo();
                }

                @Override
                public void onAdClose() {
                    if (delegate != null) delegate.onAdClose();
                    // Teardown comes after forwarding, so the caller's onAdClose still runs while
                    // the helpers are alive.
                    onDestroy();
                }

                @Override
                public void onReward() {
                    if (delegate != null) delegate.onReward();
                    // Posted after the caller's onReward, to every subscriber of WatchAdVideoEvent
                    // on the default EventBus.
                    EventBus.getDefault().post(new WatchAdVideoEvent());
                }
            };
        }

        // 否则返回普通 RewardAdCallback
        return new AdHelper.RewardAdCallback() {

            @Override
            public void onVideoComplete() {
                if (delegate != null) delegate.onVideoComplete();
            }

            @Override
            public void onSkippedVideo() {
                if (delegate != null) delegate.onSkippedVideo();
            }

            @Override
            public void onAdClose() {
                if (delegate != null) delegate.onAdClose();
                onDestroy();
            }

            @Override
            public void onReward() {
                if (delegate != null) delegate.onReward();
                EventBus.getDefault().post(new WatchAdVideoEvent());
            }
        };
    }
}
