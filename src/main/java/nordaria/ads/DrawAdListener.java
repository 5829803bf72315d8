/*
 * Bridges KsLoadManager draw-ad callbacks to a DrawFeedVideoAdLoadListener. On success it reports
 * the loaded count to the slot's filtrackUrls, wraps each non-null KsDrawAd in a DrawAdItemWrapper
 * and delivers the list. On error it fails the listener and reports the code. Each wrapper gets
 * its own DrawFeedReportListener, which reads this instance's fields later.
 */
package nordaria.ads;

import android.content.Context;

import com.dalneno.adSdk.adListener.DrawFeedVideoAdLoadListener;
import com.dalneno.adSdk.adPlatform.item.DrawFeedVideoAdItem;
import com.dalneno.adSdk.request.RequestResult;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.ArrayList;
import java.util.List;

import nordaria.nativead.DrawAdItemWrapper;

/**
 * Wraps each loaded KsDrawAd for the Dalneno draw-feed listener. Each wrapper gets its own report
 * listener that carries its position.
 */
public class DrawAdListener implements KsLoadManager.DrawAdListener {

    /**
     * Read by DrawFeedReportListener when a wrapped ad is shown or clicked.
     */
    public final KsAdPlatform platform;
    public final DrawFeedVideoAdLoadListener listener;
    public final Context context;
    public final RequestResult.SdkAdItem item;

    public DrawAdListener(KsAdPlatform platform, DrawFeedVideoAdLoadListener listener, Context context, RequestResult.SdkAdItem item) {
        this.platform = platform;
        this.listener = listener;
        this.context = context;
        this.item = item;
    }

    @Override
    public void onDrawAdLoad(List<KsDrawAd> list) {
        // A null or empty list fails the load before any tracking call, so filtrackUrls hears
        // nothing in that case.
        if (list == null || list.isEmpty()) {
            listener.onAdLoadFail("loadDrawFeedVideoAd fail : no ad");
            return;
        }
        // list.size() counts null entries skipped below, so the reported count can exceed the
        // wrappers delivered.
        KsAdPlatform.notifyDrawFeedLoaded(platform, context, item.filtrackUrls, list.size());
        List<DrawFeedVideoAdItem> ksAdItemList = new ArrayList<DrawFeedVideoAdItem>();
        // The index is 1-based and advances only for non-null ads, so for [a, null, b] the
        // wrappers get 1 and 2.
        int index = 1;
        for (final KsDrawAd drawAd : list) {
            if (drawAd == null) {
                continue;
            }
            final DrawFeedVideoAdItem drawAdItemWrapper = new DrawAdItemWrapper(drawAd);
            drawAdItemWrapper.setReportListener(new DrawFeedReportListener(this, index));
            ksAdItemList.add(drawAdItemWrapper);
            index++;
        }
        listener.onAdLoad(ksAdItemList);
    }

    @Override
    public void onError(int code, String msg) {
        listener.onAdLoadFail("loadDrawFeedVideoAd fail : " + code + " " + msg);
        KsAdPlatform.notifyDrawFeedError(platform, context, item.filtrackUrls, code + "");
    }
}
