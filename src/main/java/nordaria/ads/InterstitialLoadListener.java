/*
 * Receives the result of one interstitial load request and turns it into listener calls and fill
 * reports. On success it caches the first ad on the platform and attaches an
 * InterstitialInteractionListener built from this loader, so later click and dismiss events reuse
 * its listener, context and item.
 */
package nordaria.ads;

import android.content.Context;
import android.util.Log;

import com.dalneno.adSdk.adListener.InterstitialAdListener;
import com.dalneno.adSdk.request.RequestResult.SdkAdItem;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.List;

public class InterstitialLoadListener implements KsLoadManager.InterstitialAdListener {

    public final InterstitialAdListener listener;
    public final KsAdPlatform platform;
    public final Context context;
    public final SdkAdItem item;

    public InterstitialLoadListener(KsAdPlatform platform, InterstitialAdListener listener, Context context, SdkAdItem item) {
        this.platform = platform;
        this.listener = listener;
        this.context = context;
        this.item = item;
    }

    @Override
    public void onError(int i, String s) {
        listener.onAdFailed(s);
        Log.e("KsAdPlatform", "InterstitialAd onError:" + i + s);
        // The error report carries the numeric SDK code converted to text, while the listener gets
        // the message.
        platform.notifyInterstitialError(platform, context, item.filtrackUrls, "" + i);
    }

    @Override
    public void onRequestResult(int i) {

    }

    @Override
    public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
        // An empty result is passed to the listener as a failure.
        if (list == null || list.size() == 0) {
            listener.onAdFailed("KS interstitial ad load 0");
            return;
        }
        listener.onAdPresent();
        platform.notifyInterstitialPresent(platform, context, item.filtrackUrls);

        // The ad is stored before onAdReady, so a listener that calls showInterstitialAd from that
        // callback finds it; only the first ad of the list is kept.
        KsAdPlatform.setInterstitialAd(platform, list.get(0));
        KsAdPlatform.getInterstitialAd(platform).setAdInteractionListener(new InterstitialInteractionListener(this));

        listener.onAdReady();

    }
}
