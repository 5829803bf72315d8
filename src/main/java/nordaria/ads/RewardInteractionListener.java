/*
 * Passes events of a shown reward video to the app-facing listener and to the platform's tracking
 * reports, reading the listener, platform, context and item from the load listener that created
 * it. Reward, completion and dismissal reach the listener separately: onReward comes only from the
 * SDK's reward verification, not from the end of the video.
 */
package nordaria.ads;

import android.graphics.Point;
import android.util.Log;

import com.kwad.sdk.api.KsRewardVideoAd;

public class RewardInteractionListener implements KsRewardVideoAd.RewardAdInteractionListener {
    public final RewardVideoLoadListener loader;

    public RewardInteractionListener(RewardVideoLoadListener loader) {
        this.loader = loader;
    }

    @Override
    public void onAdClicked() {
        Log.i("KsAdPlatform", "RewardVideo onAdClicked");
        loader.listener.onAdClick();
        // The callback carries no touch position, so the click is reported at (0, 0).
        loader.platform.reportOnClick(loader.context, loader.item.ctrackUrls, new Point(0, 0));
    }
    @Override
    public void onPageDismiss() {
        Log.i("KsAdPlatform", "RewardVideo onPageDismiss");
        loader.listener.onAdDismissed();
        loader.platform.notifyVideoClosed(loader.platform, loader.context, loader.item.videoClosedTrackUrls);
    }
    @Override
    public void onVideoPlayError(int code, int extra) {
        Log.i("KsAdPlatform", "RewardVideo onVideoPlayError");
        loader.listener.onAdFailed("onVideoPlayError code:" + code + " extra:" + extra);
    }
    @Override
    public void onVideoPlayEnd() {
        Log.i("KsAdPlatform", "RewardVideo onVideoPlayEnd");
        loader.listener.onVideoComplete();
        loader.platform.notifyVideoEnd(loader.platform, loader.context, loader.item.videoEndTrackUrls);
    }
    @Override
    public void onVideoPlayStart() {
        Log.i("KsAdPlatform", "RewardVideo onVideoPlayStart");
        // Start and end each fire their own tracking URL list from the item; the start is not
        // passed to the listener.
        loader.platform.notifyRewardVideoStart(loader.platform, loader.context, loader.item.videoStartTrackUrls);
    }
    @Override
    public void onVideoSkipToEnd(long l) {
    }
    @Override
    public void onRewardVerify() {
        Log.i("KsAdPlatform", "RewardVideo onRewardVerify");
        loader.listener.onReward();
    }
}
