/*
 * Receives the result of an express ad request. On success it keeps the first ad on the shared
 * TouTiaoAdapter, reports the fill, attaches a NativeExpressInteractionListener built from this
 * object and renders the ad. Request errors go to the InterstitialAdListener, and the numeric SDK
 * code goes to the request-error tracking URLs.
 */
package nordaria.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dalneno.adSdk.adListener.InterstitialAdListener;
import com.dalneno.adSdk.request.RequestResult;

import java.util.List;

public class NativeExpressLoadListener implements TTAdNative.NativeExpressAdListener {
    public final TouTiaoAdapter adapter;
    public final RequestResult.SdkAdItem item;
    public final Context context;
    public final InterstitialAdListener listener;

    public NativeExpressLoadListener(TouTiaoAdapter adapter, InterstitialAdListener listener, Context context, RequestResult.SdkAdItem item) {
        this.adapter = adapter;
        this.listener = listener;
        this.context = context;
        this.item = item;
    }

    @Override
    public void onError(int code, String message) {
        listener.onAdFailed(message);
        // The integer code is sent as its decimal text, so code 40001 is reported as "40001".
        adapter.reportOnRequestErr(context, item.filtrackUrls, code + "");
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list fails through the listener only, with no request-ok or
        // request-error tracking. From a non-empty list only the first ad is used, and any others
        // are ignored.
        if (ads == null || ads.size() == 0) {
            listener.onAdFailed("TT AD interstitial ad load 0");
            return;
        }
        // The ad must be stored before the field reads below. The interaction listener is
        // attached before render(), so render success or failure reaches onAdReady or onAdFailed.
        // onAdPresent fires at load, before rendering.
        adapter.interstitialExpressAd = ads.get(0);
        listener.onAdPresent();
        adapter.reportOnRequestOk(context, item.filtrackUrls);
        adapter.interstitialExpressAd.setExpressInteractionListener(new NativeExpressInteractionListener(this));
        adapter.interstitialExpressAd.render();
    }
}
