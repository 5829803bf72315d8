package nordaria.ads;

import android.graphics.Point;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * Forwards full-screen video clicks and close to the host. Show, completion and skip events are
 * ignored.
 */
public class FullScreenVideoInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    public final TtFullScreenVideoListener outer;

    public FullScreenVideoInteractionListener(TtFullScreenVideoListener fullScreenVideoListener) {
        outer = fullScreenVideoListener;
    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdVideoBarClick() {
        outer.listener.onAdClick();
        outer.adapter.reportOnClick(outer.context, outer.item.ctrackUrls, new Point(0, 0));

    }

    @Override
    public void onAdClose() {
        outer.listener.onAdDismissed();
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onSkippedVideo() {

    }
}
