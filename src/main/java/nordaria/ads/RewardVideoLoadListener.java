/*
 * Receives the result of one reward video load request. On a null or empty list, the listener gets
 * a failure and nothing is reported. Otherwise the first ad is cached on the platform and given a
 * RewardInteractionListener that shares this object's fields, and then the fill URLs are reported.
 */
package nordaria.ads;

import android.content.Context;
import android.util.Log;

import com.dalneno.adSdk.adListener.RewardVideoAdListener;
import com.dalneno.adSdk.request.RequestResult.SdkAdItem;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;

import java.util.List;

public class RewardVideoLoadListener implements KsLoadManager.RewardVideoAdListener {

    public final KsAdPlatform platform;
    public final RewardVideoAdListener listener;
    public final Context context;
    public final SdkAdItem item;

    public RewardVideoLoadListener(KsAdPlatform platform, RewardVideoAdListener listener, Context context, SdkAdItem item) {
        this.platform = platform;
        this.listener = listener;
        this.context = context;
        this.item = item;
    }

    @Override
    public void onError(int i, String s) {
        listener.onAdFailed(s);
        Log.e("KsAdPlatform", "RewardVideo onError:" + i + s);
        // The error report carries the integer code as text, while the listener gets the SDK
        // message.
        platform.notifyRewardError(platform, context, item.filtrackUrls, "" + i);
    }
    @Override
    public void onRequestResult(int i) {
        Log.e("KsAdPlatform", "RewardVideo onRequestResult:" + i);
    }

    @Override
    public void onRewardVideoAdLoad(@androidx.annotation.Nullable List<KsRewardVideoAd> list) {

        if (list == null || list.size() == 0) {
            Log.e("KsAdPlatform", "RewardVideo no data");
            listener.onAdFailed("RewardVideo no data");
            return;
        }

        // Storing the ad before onAdPresent lets a listener call showRewardVideoAd from inside
        // that callback.
        KsAdPlatform.setRewardVideoAd(platform, list.get(0));
        KsAdPlatform.getRewardVideoAd(platform).setRewardAdInteractionListener(new RewardInteractionListener(this));
        listener.onAdPresent();

        platform.notifyRewardPresent(platform, context, item.filtrackUrls);
    }
}
