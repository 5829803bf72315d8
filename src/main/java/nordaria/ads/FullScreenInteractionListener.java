/*
 * Forwards playback and click events of a shown full-screen video ad to the app-facing listener
 * and to the platform's tracking reports. Every callback reads the listener, platform, context and
 * ad item through the shared loader, so the click, start, end and close tracking URLs all come
 * from that one loader's item.
 */
package nordaria.ads;

import android.graphics.Point;
import android.util.Log;

import com.kwad.sdk.api.KsFullScreenVideoAd;

public class FullScreenInteractionListener implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    public final FullScreenVideoListener loader;

    public FullScreenInteractionListener(FullScreenVideoListener loader) {
        this.loader = loader;
    }

    @Override
    public void onAdClicked() {
        Log.i("KsAdPlatform", "FullScreenVideo onAdClicked");
        loader.listener.onAdClick();
        // The SDK callback carries no touch position, so the click is reported at the fixed point
        // (0, 0).
        loader.platform.reportOnClick(loader.context, loader.item.ctrackUrls, new Point(0, 0));
    }

    @Override
    public void onPageDismiss() {
        Log.i("KsAdPlatform", "FullScreenVideo onPageDismiss");
        loader.listener.onAdDismissed();
        loader.platform.notifyFullScreenClosed(loader.platform, loader.context, loader.item.videoClosedTrackUrls);
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        Log.i("KsAdPlatform", "FullScreenVideo onVideoPlayError");
        // A playback failure reaches the listener as one message; for example, code 1 and extra 2
        // give "onVideoPlayError code:1 extra:2".
        loader.listener.onAdFailed("onVideoPlayError code:" + code + " extra:" + extra);
    }

    @Override
    public void onVideoPlayEnd() {
        Log.i("KsAdPlatform", "FullScreenVideo onVideoPlayEnd");
        loader.listener.onVideoComplete();
        loader.platform.notifyFullScreenVideoEnd(loader.platform, loader.context, loader.item.videoEndTrackUrls);
    }

    @Override
    public void onVideoPlayStart() {
        Log.i("KsAdPlatform", "FullScreenVideo onVideoPlayStart");
        loader.platform.notifyFullScreenVideoStart(loader.platform, loader.context, loader.item.videoStartTrackUrls);
    }

    @Override
    public void onSkippedVideo() {
        Log.i("KsAdPlatform", "FullScreenVideo onSkippedVideo");
        loader.listener.onSkippedVideo();
    }
}
