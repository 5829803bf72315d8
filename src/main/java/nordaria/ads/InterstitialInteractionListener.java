/*
 * Handles user events on a shown interstitial ad. Only clicks and page dismissal are passed on,
 * and a click also fires the item's click tracking URLs at the fixed point (0, 0), because the
 * callback gives no position; the other callbacks do nothing.
 */
package nordaria.ads;

import android.graphics.Point;

import com.kwad.sdk.api.KsInterstitialAd;

public class InterstitialInteractionListener implements KsInterstitialAd.AdInteractionListener {

    public final InterstitialLoadListener loader;

    public InterstitialInteractionListener(InterstitialLoadListener loader) {
        this.loader = loader;
    }

    @Override
    public void onAdClicked() {
        loader.listener.onAdClick();
        loader.platform.reportOnClick(loader.context, loader.item.ctrackUrls, new Point(0, 0));
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onPageDismiss() {
        loader.listener.onAdDismissed();
    }

    @Override
    public void onVideoPlayError(int i, int i1) {

    }

    @Override
    public void onVideoPlayEnd() {

    }

    @Override
    public void onVideoPlayStart() {

    }

    @Override
    public void onSkippedAd() {

    }
}
