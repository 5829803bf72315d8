/*
 * Forwards the playback events of a loaded full-screen video ad to the FlFullScreenVideoAdListener
 * held by the FullScreenVideoLoadCallback it was built from. Clicks are also reported through that
 * callback's TouTiaoAdapter, using the ad item's click tracking URLs. Show events are ignored.
 */
package nordaria.ads;

import android.graphics.Point;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class FullScreenVideoInteractionCallback implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public final FullScreenVideoLoadCallback loadCallback;

    public FullScreenVideoInteractionCallback(FullScreenVideoLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdVideoBarClick() {
        loadCallback.listener.onAdClick();
        // The bar click carries no touch position, so the click report uses Point(0, 0).
        loadCallback.adapter.reportOnClick(loadCallback.context, loadCallback.item.ctrackUrls, new Point(0, 0));
    }

    @Override
    public void onAdClose() {
        loadCallback.listener.onAdDismissed();
    }

    //视频播放完成回调
    @Override
    public void onVideoComplete() {
        loadCallback.listener.onVideoComplete();
    }

    @Override
    public void onSkippedVideo() {
        loadCallback.listener.onSkippedVideo();
    }

}
