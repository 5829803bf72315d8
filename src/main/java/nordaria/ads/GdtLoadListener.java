/*
 * Receives the result of one GDT native ad request and turns it into AdItems for the caller's
 * OnNativeAdLoadListener. On success each ad is wrapped in a numbered AdItem that shares one
 * TrackReportListener and gets its own GdtEventListener. The list then goes to the caller, is
 * appended to the provider's ad list, and a request-ok notice is sent to the request's
 * filtrackUrls. When no ad arrives, the caller gets a failure message and the provider sends a
 * request-error notice to the same URLs.
 */
package nordaria.ads;

import android.content.Context;

import com.dalneno.adSdk.OnNativeAdLoadListener;
import com.dalneno.adSdk.adPlatform.NativeAdItem;
import com.dalneno.adSdk.request.RequestResult;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import nordaria.nativead.AdItem;

import java.util.ArrayList;
import java.util.List;

public class GdtLoadListener implements NativeADUnifiedListener {

    public final GdtAdProvider provider;
    public final OnNativeAdLoadListener listener;
    public final Context context;
    /**
     * Request descriptor whose tracking URL lists are read here (filtrackUrls) and by
     * TrackReportListener (ctrackUrls, imptrackUrls).
     */
    public final RequestResult.SdkAdItem item;

    public GdtLoadListener(GdtAdProvider provider, OnNativeAdLoadListener listener, Context context, RequestResult.SdkAdItem item) {
        this.provider = provider;
        this.listener = listener;
        this.context = context;
        this.item = item;
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> ads) {
        // A null or empty list reaches the caller as a failure but, unlike onNoAD, sends no
        // request notice to the provider.
        if ((ads == null) || ads.isEmpty()) {
            listener.onAdLoadFail("GTD AD load fail ad is null!");
        } else {
            List adItems = new ArrayList<>();
            if (ads != null && ads.size() > 0) {
                NativeAdItem.ReportListener reportListener = new TrackReportListener(this);
                // Positions start at 1: three ads get 1, 2 and 3, the values later passed to the
                // click and show notices.
                int pos = 1;
                for (NativeUnifiedADData ad : ads) {
                    AdItem adItem = new AdItem(ad, pos++);
                    adItem.setReportListener(reportListener);
                    adItem.setClickBound(true);
                    adItems.add(adItem);
                    ad.setNativeAdEventListener(new GdtEventListener(this, adItem, ad));
                }
            }

            listener.onAdLoad(adItems);
            GdtAdProvider.getAdList(provider).addAll(adItems);
            // The count sent is the number of wrapped items, which equals ads.size().
            GdtAdProvider.notifyAdRequestOkAt(this.provider, this.context, this.item.filtrackUrls, adItems.size());
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        listener.onAdLoadFail("GTD errorCode " + adError.getErrorMsg());
        GdtAdProvider.notifyNativeRequestError(this.provider, this.context, this.item.filtrackUrls, adError.getErrorMsg());
    }
}
