/*
 * Handles a full-screen video request made for an interstitial slot. On load it calls onAdPresent
 * and reports the fill. On caching it stores the ad on the TouTiaoAdapter, attaches a
 * FullScreenVideoInteractionListener built from this object, and only then calls onAdReady.
 */
package nordaria.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.dalneno.adSdk.adListener.InterstitialAdListener;
import com.dalneno.adSdk.request.RequestResult;

public class TtFullScreenVideoListener implements TTAdNative.FullScreenVideoAdListener {
    public final RequestResult.SdkAdItem item;
    public final Context context;
    public final InterstitialAdListener listener;
    public final TouTiaoAdapter adapter;

    public TtFullScreenVideoListener(TouTiaoAdapter adapter, InterstitialAdListener listener, Context context, RequestResult.SdkAdItem item) {
        this.adapter = adapter;
        this.listener = listener;
        this.context = context;
        this.item = item;
    }

    @Override
    public void onError(int i, String s) {
        // The code and message are joined with a colon, so code 5 with message "timeout" gives
        // "5:timeout".
        listener.onAdFailed(i + ":" + s);
        adapter.reportOnRequestErr(context, item.filtrackUrls, i + "");
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
        // The loaded ad is not kept here; it reaches the adapter only through the cached callback
        // that takes the ad.
        listener.onAdPresent();
        adapter.reportOnRequestOk(context, item.filtrackUrls);
    }

    @Override
    public void onFullScreenVideoCached() {

    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
        // The ad is stored on the adapter first, because the interaction listener is attached
        // through the adapter's field. onAdReady fires only once the ad is cached.
        adapter.fullScreenVideoAd = ttFullScreenVideoAd;
        adapter.fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new FullScreenVideoInteractionListener(this));
        listener.onAdReady();
    }
}
