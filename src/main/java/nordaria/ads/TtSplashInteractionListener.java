/*
 * Reads the host listener, adapter, context and click urls through the TtSplashAdListener that
 * created it, so every event of one splash uses that request's state.
 */
package nordaria.ads;

import android.graphics.Point;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * Forwards splash clicks and the end of the splash to the host.
 */
public class TtSplashInteractionListener implements TTSplashAd.AdInteractionListener {

    public final TtSplashAdListener splashListener;

    public TtSplashInteractionListener(TtSplashAdListener splashAdListener) {
        splashListener = splashAdListener;

    }

    @Override
    public void onAdClicked(View view, int type) {
        splashListener.listener.onAdClick();
        // No touch position is available, so (0, 0) is reported.
        splashListener.adapter.reportOnClick(splashListener.context, splashListener.adItem.ctrackUrls, new Point(0, 0));
    }

    @Override
    public void onAdShow(View view, int type) {

    }

    @Override
    public void onAdSkip() {
        // Skip and time-over both end in onAdDismissed, so the host cannot tell them apart.
        splashListener.listener.onAdDismissed();
    }

    @Override
    public void onAdTimeOver() {
        splashListener.listener.onAdDismissed();
    }
}
