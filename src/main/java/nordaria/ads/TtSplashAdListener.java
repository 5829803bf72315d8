/*
 * Built for each TT splash request with the host listener, the tracking adapter, the ad item and
 * the views to fill. A load error or timeout ends in onAdFailed. A loaded ad may reveal the guide
 * text and is reported and announced. Its view then replaces anything in the inner container. The
 * TtSplashInteractionListener created last reads this object's public fields for clicks and
 * dismissal.
 */
package nordaria.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dalneno.adSdk.adListener.SplashAdListener;
import com.dalneno.adSdk.request.RequestResult;
import com.dalneno.felinksdk.R;

/**
 * Handles a splash ad load and places its view in the sdk_splash_ad_contain child of
 * splashContainer.
 */
public class TtSplashAdListener implements TTAdNative.SplashAdListener {

    /**
     * Public and final because TtSplashInteractionListener reads these fields after loading.
     */
    public final TouTiaoAdapter adapter;
    public final SplashAdListener listener;
    public final Context context;
    public final RequestResult.SdkAdItem adItem;
    public final TextView guideText;
    public final ViewGroup splashContainer;

    public TtSplashAdListener(TouTiaoAdapter adapter, SplashAdListener splashAdListener, Context context, RequestResult.SdkAdItem adItem, TextView guideText, ViewGroup splashContainer) {
        this.adapter = adapter;
        this.listener = splashAdListener;
        this.context = context;
        this.adItem = adItem;
        this.guideText = guideText;
        this.splashContainer = splashContainer;
    }

    @Override
    public void onError(int code, String message) {
        // The host gets only the message. The code is sent only to the error report.
        listener.onAdFailed(message);
        adapter.reportOnRequestErr(context, adItem.filtrackUrls, code + "");
    }

    @Override
    public void onTimeout() {
        // A timeout reaches the host but is not reported as a request error.
        listener.onAdFailed("TT AD time out");
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        // A null ad reaches the host as a failure but, unlike onError, sends no error report.
        if (ad == null) {
            listener.onAdFailed("TT AD AD NULL");
            return;
        }
        // The guide text is shown only when isGuide is exactly 1. Otherwise its visibility is left
        // unchanged.
        if (adItem.isGuide == 1) {
            guideText.setVisibility(View.VISIBLE);
        }
        // Presence is reported and the host notified before the view is attached.
        adapter.reportOnRequestOk(context, adItem.filtrackUrls);
        listener.onAdPresent();
        View view = ad.getSplashView();

        // splashContainer must contain a view with id sdk_splash_ad_contain. Otherwise contain is
        // null and the next line throws.
        ViewGroup contain = splashContainer.findViewById(R.id.sdk_splash_ad_contain);
        // Cleared first so a previous splash view is replaced, not stacked beside the new one.
        contain.removeAllViews();
        contain.addView(view);
        // The interaction listener is set after the view is already attached.
        ad.setSplashInteractionListener(new TtSplashInteractionListener(this));


    }
}
