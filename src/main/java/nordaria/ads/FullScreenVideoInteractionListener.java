/*
 * Forwards full screen video events to the host listener held by TtFullScreenVideoListener. A
 * click on the video bar also reports to the click tracking URLs, and closing the ad dismisses it
 * on the host side.
 */
package nordaria.ads;

import android.graphics.Point;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class FullScreenVideoInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    public final TtFullScreenVideoListener videoListener;

    public FullScreenVideoInteractionListener(TtFullScreenVideoListener fullScreenVideoListener) {
        videoListener = fullScreenVideoListener;
    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdVideoBarClick() {
        videoListener.listener.onAdClick();
        // No touch position is available here, so the click is reported at (0, 0).
        videoListener.adapter.reportOnClick(videoListener.context, videoListener.item.ctrackUrls, new Point(0, 0));

    }

    @Override
    public void onAdClose() {
        // Closing is only passed on to the host; nothing is reported.
        videoListener.listener.onAdDismissed();
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onSkippedVideo() {

    }
}
