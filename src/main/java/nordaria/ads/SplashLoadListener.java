/*
 * Handles the result of a splash ad load. On success it places the ad's view into the given
 * container; on failure it informs the listener and reports the error to the fill tracking URLs.
 * The view's own events go to a KsSplashInteractionListener built from this object.
 */
package nordaria.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.adSdk.adListener.SplashAdListener;
import com.dalneno.adSdk.request.RequestResult.SdkAdItem;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;

public class SplashLoadListener implements KsLoadManager.SplashScreenAdListener {

    public final KsAdPlatform platform;
    public final SplashAdListener listener;
    public final Context context;
    public final SdkAdItem item;
    public final ViewGroup container;

    public SplashLoadListener(KsAdPlatform platform, SplashAdListener listener, Context context, SdkAdItem item, final ViewGroup adContainer) {
        this.platform = platform;
        this.listener = listener;
        this.context = context;
        this.item = item;
        this.container = adContainer;
    }

    @Override
    public void onError(int code, String msg) {
        listener.onAdFailed("SplashAd ks fail: "+ msg);
        // The SDK message, not the code, is what the error report carries.
        platform.notifySplashLoadError(platform, context, item.filtrackUrls, msg);
    }

    @Override
    public void onRequestResult(int adNumber) {

    }

    @Override
    public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
        View splashView = ad.getView(context, new KsSplashInteractionListener(this));

        // Earlier content is removed first so that the splash view alone fills the container,
        // sized to match its parent in both directions.
        container.removeAllViews();
        splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(splashView);
    }
}
