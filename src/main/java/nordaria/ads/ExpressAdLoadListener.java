/*
 * Wraps loaded native express ads as host NativeAdItems, reports the request with the ad count and
 * hands the list to the host. Every item shares one ExpressReportListener, which reads the
 * tracking URLs and adapter from here, and each item passes its own position with every click or
 * impression. Rendering is started for each ad, but the list is delivered without waiting for any
 * render result.
 */
package nordaria.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dalneno.adSdk.OnNativeAdLoadListener;
import com.dalneno.adSdk.adPlatform.NativeAdItem;
import com.dalneno.adSdk.request.RequestResult;

import nordaria.nativead.TtNativeExpressAdItem;

import java.util.ArrayList;
import java.util.List;

public class ExpressAdLoadListener implements TTAdNative.NativeExpressAdListener {

    public final OnNativeAdLoadListener listener;
    public final Context context;
    public final RequestResult.SdkAdItem adItem;
    public final TouTiaoAdapter adapter;

    public ExpressAdLoadListener(TouTiaoAdapter adapter, OnNativeAdLoadListener listener, Context context, RequestResult.SdkAdItem adItem) {
        this.adapter = adapter;
        this.listener = listener;
        this.context = context;
        this.adItem = adItem;
    }

    @Override
    public void onError(int code, String message) {
        listener.onAdLoadFail("TT AD onError code: " + code + " msg:" + message);

        // The error code is sent as text, so code 5 becomes "5".
        adapter.reportOnRequestErr(context, adItem.filtrackUrls, code + "");

    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> adList) {
        // A null or empty list fails the load without any error report.
        if (adList == null || adList.size() == 0) {
            listener.onAdLoadFail("TT AD load fail ad is null!");
            return;
        }


        // Success is counted before any ad has rendered, so an ad that later fails to render is
        // still included.
        adapter.reportOnRequestOk(context, adItem.filtrackUrls, adList.size());
        // One listener serves all items, since each item supplies its own position when it
        // reports.
        ExpressReportListener expressReportListener = new ExpressReportListener(this);

        int index = 1;
        List<NativeAdItem> nativeAdItems = new ArrayList<>();
        for (TTNativeExpressAd ad : adList) {

            // Positions start at 1, so three ads get 1, 2 and 3.
            TtNativeExpressAdItem rflyNativeExpressAd = new TtNativeExpressAdItem(context, ad, index++);

            rflyNativeExpressAd.setReportListener(expressReportListener);

            nativeAdItems.add(rflyNativeExpressAd);
            ad.render();
        }

        // Delivered straight after the render calls, unlike DrawExpressAdListener, which waits for
        // each render result.
        listener.onAdLoad(nativeAdItems);
    }


}
