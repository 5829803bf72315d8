/*
 * Receives the result of a full-screen video load started by TouTiaoAdapter.loadFullScreenVideoAd.
 * On an error or a null ad it fails the listener. On success it tells the listener, reports the
 * fill, and stores the ad on the adapter for showFullScreenVideoAd. It then attaches a
 * FullScreenVideoInteractionCallback that reuses this object's context, listener, adapter and
 * item.
 */
package nordaria.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.dalneno.adSdk.adListener.FlFullScreenVideoAdListener;
import com.dalneno.adSdk.request.RequestResult;

public class FullScreenVideoLoadCallback implements TTAdNative.FullScreenVideoAdListener {
    public final Context context;
    public final FlFullScreenVideoAdListener listener;
    public final TouTiaoAdapter adapter;
    public final RequestResult.SdkAdItem item;

    public FullScreenVideoLoadCallback(TouTiaoAdapter adapter, FlFullScreenVideoAdListener listener, Context context, RequestResult.SdkAdItem adItem) {
        this.adapter = adapter;
        this.listener = listener;
        this.context = context;
        this.item = adItem;
    }

    @Override
    public void onError(int i, String s) {
        // The code and message are joined with a colon, so code 5 and message "timeout" give
        // "5:timeout"; only the code goes into the fill error report.
        listener.onAdFailed(i + ":" + s);
        adapter.reportOnRequestErr(context, item.filtrackUrls, i + "");
    }

    @Override
    @Deprecated
    public void onFullScreenVideoCached() {
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        // A null ad is passed to the listener as a failure.
        if (ad == null) {
            listener.onAdFailed("TT fullscreen video ad is null");
            return;
        }

        listener.onAdPresent();

        adapter.reportOnRequestOk(context, item.filtrackUrls);

        // The adapter keeps only the latest loaded ad, so a later successful load replaces this
        // one.
        adapter.fullScreenVideoAd = ad;
        adapter.fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new FullScreenVideoInteractionCallback(this));
    }

}
