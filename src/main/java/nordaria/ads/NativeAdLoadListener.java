/*
 * Bridges KsLoadManager native-ad callbacks to an OnNativeAdLoadListener. On success it reports
 * the loaded count to filtrackUrls, wraps each non-null KsNativeAd in a NativeAdItemWrapper with
 * its 1-based position and delivers the list. On error it logs, fails the listener and reports the
 * code. All wrappers from one load share a single NativeAdReportListener that reads this
 * instance's fields.
 */
package nordaria.ads;

import android.content.Context;
import android.util.Log;

import com.dalneno.adSdk.OnNativeAdLoadListener;
import com.dalneno.adSdk.adPlatform.NativeAdItem;
import com.dalneno.adSdk.request.RequestResult;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;

import java.util.ArrayList;
import java.util.List;

import nordaria.nativead.NativeAdItemWrapper;

/**
 * Wraps each loaded KsNativeAd for the Dalneno native listener and reports the request outcome to
 * the slot's filtrackUrls.
 */
public class NativeAdLoadListener implements KsLoadManager.NativeAdListener {

    /**
     * Read by NativeAdReportListener when reporting shows and clicks.
     */
    public final KsAdPlatform platform;
    public final OnNativeAdLoadListener listener;
    public final Context context;
    public final RequestResult.SdkAdItem item;

    public NativeAdLoadListener(KsAdPlatform platform, OnNativeAdLoadListener listener, Context context, RequestResult.SdkAdItem item) {
        this.platform = platform;
        this.listener = listener;
        this.context = context;
        this.item = item;
    }

    @Override
    public void onError(int i, String s) {
        Log.i("KsAdPlatform", "FeedVideo errorCode:" + i + " msg:" + s);
        listener.onAdLoadFail("FeedVideo errorCode " + i + s);
        KsAdPlatform.notifyNativeError(platform, context, item.filtrackUrls, i + "");
    }

    @Override
    public void onNativeAdLoad(List<KsNativeAd> list) {
        // A null or empty result fails without any tracking call.
        if (list == null || list.isEmpty()) {
            listener.onAdLoadFail("FeedVideo AD load no data");
            return;
        }

        KsAdPlatform.notifyNativeLoaded(platform, context, item.filtrackUrls, list.size());
        List<NativeAdItem> nativeAdItems = new ArrayList<NativeAdItem>();
        // This local shadows the listener field, which is why the final callback uses
        // this.listener.
        NativeAdItem.ReportListener listener = new NativeAdReportListener(this);
        // For [a, null, b] the wrappers receive indices 1 and 2, while the count reported above is
        // still 3.
        int index = 1;
        for (KsNativeAd nativeAd : list) {
            if (nativeAd == null) {
                continue;
            }
            NativeAdItem nativeAdItem = new NativeAdItemWrapper(nativeAd, index);
            nativeAdItem.setReportListener(listener);
            nativeAdItems.add(nativeAdItem);
            index++;
        }
        this.listener.onAdLoad(nativeAdItems);
    }
}
