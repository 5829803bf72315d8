/*
 * Bridges KsLoadManager full-screen video callbacks to an FlFullScreenVideoAdListener. A
 * successful load signals onAdPresent and reports presence to filtrackUrls. It then stores the
 * first ad on the platform and attaches a FullScreenInteractionListener built on this instance.
 * Errors go to the listener, the tracking URLs and the log.
 */
package nordaria.ads;

import android.content.Context;
import android.util.Log;

import com.dalneno.adSdk.adListener.FlFullScreenVideoAdListener;
import com.dalneno.adSdk.request.RequestResult;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.List;

/**
 * Forwards KsLoadManager full-screen video callbacks to the Dalneno listener and reports each
 * request outcome to the slot's filtrackUrls.
 */
public class FullScreenVideoListener implements KsLoadManager.FullScreenVideoAdListener {

    public final KsAdPlatform platform;
    public final FlFullScreenVideoAdListener listener;
    public final Context context;
    public final RequestResult.SdkAdItem item;

    public FullScreenVideoListener(KsAdPlatform platform, FlFullScreenVideoAdListener listener, Context context, RequestResult.SdkAdItem item) {
        this.platform = platform;
        this.listener = listener;
        this.context = context;
        this.item = item;
    }

    @Override
    public void onError(int code, String msg) {
        // Only the message reaches the listener; the numeric code goes to the tracking call and
        // the log.
        listener.onAdFailed(msg);
        KsAdPlatform.notifyFullScreenError(platform, context, item.filtrackUrls, code + "");
        Log.e("KsAdPlatform", "FullScreenVideo onError:" + code + msg);
    }

    @Override
    public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {

        if (list != null && list.size() != 0) {
            listener.onAdPresent();
            KsAdPlatform.notifyFullScreenPresent(platform, context, item.filtrackUrls);
            if (list != null && list.size() > 0) {
                // Only index 0 is kept, and any further ads in the list are dropped.
                KsAdPlatform.setFullScreenVideoAd(platform, list.get(0));
                // The ad is read back from the platform, so the interaction listener is attached
                // to the instance just stored there.
                KsAdPlatform.getFullScreenVideoAd(platform).setFullScreenVideoAdInteractionListener(new FullScreenInteractionListener(this));
            }
        } else {
            // Unlike onError, an empty result sends nothing to filtrackUrls.
            Log.e("KsAdPlatform", "FullScreenVideo no data");
            listener.onAdFailed("FullScreenVideo no data");
        }
    }

    @Override
    public void onRequestResult(int i) {
        // The request result value is only logged.
        Log.e("KsAdPlatform", "FullScreenVideo onRequestResult:" + i);

    }
}
