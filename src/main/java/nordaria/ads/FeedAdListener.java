/*
 * Wraps loaded feed ads as host NativeAdItems, reports the request with the ad count and hands the
 * whole list to the host at once. Every item shares one NativeAdReportCallback built from this
 * object and carries its own one-based position.
 */
package nordaria.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.dalneno.adSdk.OnNativeAdLoadListener;
import com.dalneno.adSdk.adPlatform.NativeAdItem;
import com.dalneno.adSdk.request.RequestResult;

import nordaria.nativead.TtFeedAdItem;

import java.util.ArrayList;
import java.util.List;

public class FeedAdListener implements TTAdNative.FeedAdListener {

    public final TouTiaoAdapter adapter;
    public final Context context;
    public final OnNativeAdLoadListener listener;
    public final RequestResult.SdkAdItem adItem;

    public FeedAdListener(TouTiaoAdapter adapter, Context context, RequestResult.SdkAdItem adItem, OnNativeAdLoadListener adLoadListener) {
        this.adapter = adapter;
        this.context = context;
        this.adItem = adItem;
        this.listener = adLoadListener;

    }

    @Override
    public void onError(int code, String message) {

        // Here the error is reported before the host is told, the reverse of the other loaders.
        adapter.reportOnRequestErr(context, adItem.filtrackUrls, code + "");

        listener.onAdLoadFail("TT AD load fail errorCode " + code + " message " + message);
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> ads) {
        // A null or empty list fails the load without any error report.
        if (ads == null || ads.isEmpty()) {
            listener.onAdLoadFail("TT AD load fail ad is null!");
            return;
        }
        // Success is reported with the number of ads before the items are built.
        adapter.reportOnRequestOk(context, adItem.filtrackUrls, ads.size());
        List<NativeAdItem> nativeAdItems = new ArrayList<>();
        NativeAdReportCallback feedAdReport = new NativeAdReportCallback(this);
        int index = 1;
        for (TTFeedAd ttAd : ads) {
            // Inside the loop adItem is the new item and hides the field, so the tracking URLs
            // cannot be reached by that name here.
            TtFeedAdItem adItem = new TtFeedAdItem(ttAd, index++);
            adItem.setReportListener(feedAdReport);
            nativeAdItems.add(adItem);
        }

        listener.onAdLoad(nativeAdItems);
    }

}
