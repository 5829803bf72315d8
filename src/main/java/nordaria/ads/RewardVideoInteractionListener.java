/*
 * Relays reward-video playback events from the SDK to the RewardVideoAdListener held by the
 * TtRewardVideoLoadListener that created this object. Close, click and video-end events are also
 * sent to the adapter's matching tracking URLs from the same ad item. Show and skip events are
 * ignored.
 */
package nordaria.ads;

import android.graphics.Point;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardVideoInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
    public final TtRewardVideoLoadListener parent;

    public RewardVideoInteractionListener(TtRewardVideoLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAdClose() {
        parent.listener.onAdDismissed();
        parent.adapter.reportOnVideoClosed(parent.context, parent.item.videoClosedTrackUrls);
    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdVideoBarClick() {
        parent.listener.onAdClick();
        // This callback carries no click position, so (0,0) is reported.
        parent.adapter.reportOnClick(parent.context, parent.item.ctrackUrls, new Point(0, 0));
    }

    @Override
    public void onRewardVerify(boolean verified, int amount, String name, int errorCode, String errorMsg) {
        // The reward is granted only when the SDK reports it as verified.
        if (verified) {
            parent.listener.onReward();
        }
    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onVideoComplete() {
        parent.listener.onVideoComplete();
        parent.adapter.reportOnVideoEnd(parent.context, parent.item.videoEndTrackUrls);
    }

    @Override
    public void onVideoError() {
        // The error reaches the listener only, and no tracking URL is reported for it.
        parent.listener.onAdFailed("TT AD onVideoError");
    }
}
