/*
 * Turns the kwad SDK's splash events into calls on the host listener held by the
 * SplashLoadListener and into tracking reports through its platform. Each call uses that loader's
 * context and the item's urls. Clicks go to the click urls, and show start and show error go to
 * the fill urls; end and skip only dismiss. The download-tip dialog events are ignored.
 */
package nordaria.ads;

import android.graphics.Point;
import android.util.Log;

import com.kwad.sdk.api.KsSplashScreenAd;

/**
 * Maps splash interaction callbacks to the app listener and tracking reports, using the loader's
 * listener, context and item.
 */
public class KsSplashInteractionListener implements KsSplashScreenAd.SplashScreenAdInteractionListener {

    /**
     * Every callback reads listener, platform, context and item from the loader when it fires, so
     * these must be in place before the splash shows.
     */
    public final SplashLoadListener loader;

    public KsSplashInteractionListener(SplashLoadListener loader) {
        this.loader = loader;
    }

    @Override
    public void onAdClicked() {
        loader.listener.onAdClick();
        // No touch position is available here, so the click is reported at 0,0.
        loader.platform.reportOnClick(loader.context, loader.item.ctrackUrls, new Point(0,0));
        Log.e("KsAdPlatform", "SplashAd onAdClicked");

    }

    @Override
    public void onAdShowEnd() {
        // A normal end and a skip both become onAdDismissed, so the listener cannot tell them
        // apart.
        loader.listener.onAdDismissed();
        Log.e("KsAdPlatform", "SplashAd onAdShowEnd");

    }

    @Override
    public void onAdShowError(int code, String extra) {
        // The error code is not passed on; only extra reaches the host message and the error
        // report.
        loader.listener.onAdFailed("SplashAd ks onAdShowError: "+ extra);
        loader.platform.notifySplashShowError(loader.platform, loader.context, loader.item.filtrackUrls, extra);
        Log.e("KsAdPlatform", "SplashAd onAdShowError");
    }

    @Override
    public void onAdShowStart() {
        // A shown splash is reported as a successful request on the fill urls, before the
        // listener's onAdPresent.
        loader.platform.notifySplashShown(loader.platform, loader.context, loader.item.filtrackUrls);
        loader.listener.onAdPresent();
        Log.e("KsAdPlatform", "SplashAd onAdShowStart");
    }

    @Override
    public void onSkippedAd() {
        loader.listener.onAdDismissed();
        Log.e("KsAdPlatform", "SplashAd onSkippedAd");
    }

    @Override
    public void onDownloadTipsDialogDismiss() {

    }

    @Override
    public void onDownloadTipsDialogShow() {

    }

    @Override
    public void onDownloadTipsDialogCancel() {

    }
}
