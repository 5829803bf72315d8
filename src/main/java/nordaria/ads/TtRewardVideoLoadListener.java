/*
 * Handles a reward video request. A loaded ad is stored on the TouTiaoAdapter with a
 * RewardVideoInteractionListener attached, and presence and the fill are reported. Caching is
 * reported as a download success. Errors go to the listener with the message and to the
 * request-error URLs with the code.
 */
package nordaria.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dalneno.adSdk.adListener.RewardVideoAdListener;
import com.dalneno.adSdk.request.RequestResult;

public class TtRewardVideoLoadListener implements TTAdNative.RewardVideoAdListener {
    public final Context context;
    public final RewardVideoAdListener listener;
    public final TouTiaoAdapter adapter;
    public final RequestResult.SdkAdItem item;

    public TtRewardVideoLoadListener(TouTiaoAdapter adapter, RewardVideoAdListener listener, Context context, RequestResult.SdkAdItem item) {
        this.adapter = adapter;
        this.listener = listener;
        this.context = context;
        this.item = item;
    }

    @Override
    public void onError(int i, String s) {
        listener.onAdFailed(s);
        adapter.reportOnRequestErr(context, item.filtrackUrls, i + "");
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        // A null ad fails through the listener alone, with no tracking call and no change to
        // adapter.rewardVideoAd.
        if (ttRewardVideoAd == null) {
            listener.onAdFailed("TT AD rewardvideo ad load 0");
            return;
        }
        // Stored first because the interaction listener is attached through the adapter's field.
        adapter.rewardVideoAd = ttRewardVideoAd;
        listener.onAdPresent();
        adapter.reportOnRequestOk(context, item.filtrackUrls);
        adapter.rewardVideoAd.setRewardAdInteractionListener(new RewardVideoInteractionListener(this));
    }

    @Override
    @Deprecated
    public void onRewardVideoCached() {

    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
        // Only this overload reports the download; the deprecated no-argument one above is empty.
        listener.onVideoDownloadSuccess();
    }
}
