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
        TouTiaoAdapter.reportRequestError4(adapter, context, item.filtrackUrls, code + "");
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list counts as a failed load. Only the first ad is used and any others
        // are ignored.
        if (ads == null || ads.size() == 0) {
            listener.onAdFailed("TT AD interstitial ad load 0");
            return;
        }
        // The ad must be stored before the getter calls below. The interaction listener is
        // attached before render(), so render success or failure reaches onAdReady or onAdFailed.
        // onAdPresent fires at load, before rendering.
        TouTiaoAdapter.setInterstitialExpressAd(adapter, ads.get(0));
        listener.onAdPresent();
        TouTiaoAdapter.reportRequestOk4(adapter, context, item.filtrackUrls);
        TouTiaoAdapter.getInterstitialExpressAd(adapter).setExpressInteractionListener(new NativeExpressInteractionListener(this));
        TouTiaoAdapter.getInterstitialExpressAd(adapter).render();
    }
}
