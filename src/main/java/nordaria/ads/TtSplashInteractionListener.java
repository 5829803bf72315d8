package nordaria.ads;

import android.graphics.Point;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * Forwards splash clicks and the end of the splash to the host.
 */
public class TtSplashInteractionListener implements TTSplashAd.AdInteractionListener {

    public final TtSplashAdListener outer;

    public TtSplashInteractionListener(TtSplashAdListener splashAdListener) {
        outer = splashAdListener;

    }

    @Override
    public void onAdClicked(View view, int type) {
        outer.listener.onAdClick();
        // No touch position is available, so (0, 0) is reported.
        outer.adapter.reportOnClick(outer.context, outer.adItem.ctrackUrls, new Point(0, 0));
    }

    @Override
    public void onAdShow(View view, int type) {

    }

    @Override
    public void onAdSkip() {
        // Skip and time-over both end in onAdDismissed, so the host cannot tell them apart.
        outer.listener.onAdDismissed();
    }

    @Override
    public void onAdTimeOver() {
        outer.listener.onAdDismissed();
    }
}
