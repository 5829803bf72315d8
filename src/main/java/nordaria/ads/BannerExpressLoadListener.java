/*
 * Loads one express banner, attaches BannerExpressInteractionListener and BannerDislikeCallback to
 * it and starts rendering. Those callbacks hold this object and read its host listener, context,
 * container, paddings, tracking URLs and adapter. Unlike BannerExpressAdListener, the ad is not
 * stored on the adapter and no download listener is set.
 */
package nordaria.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dalneno.adSdk.adListener.BannerAdListener;
import com.dalneno.adSdk.request.RequestResult;

import java.util.List;

public class BannerExpressLoadListener implements TTAdNative.NativeExpressAdListener {

    public final BannerAdListener listener;
    public final Context context;
    public final ViewGroup container;
    public final RequestResult.SdkAdItem adItem;
    public final int paddingLeft, paddingRight, paddingTop, paddingBottom;
    public final TouTiaoAdapter adapter;

    public BannerExpressLoadListener(TouTiaoAdapter adapter, BannerAdListener listener, Context context, RequestResult.SdkAdItem adItem, ViewGroup container, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        this.adapter = adapter;
        this.listener = listener;
        this.context = context;
        this.adItem = adItem;
        this.container = container;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public void onError(int code, String message) {

        // Only the SDK message reaches the host; the numeric code goes to the error report as
        // text.
        listener.onAdFailed(message);
        adapter.reportOnRequestErr(context, adItem.filtrackUrls, code + "");

    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> adList) {
        // A null or empty list fails the banner without any error report.
        if (adList == null || adList.size() == 0) {
            listener.onAdFailed("TT AD banner ad load 0");

            return;
        }

        // Only the first ad is used; the rest of the list is ignored.
        TTNativeExpressAd ad = adList.get(0);

        ad.setExpressInteractionListener(new BannerExpressInteractionListener(this));
        if (context instanceof Activity) {
            // setDislikeCallback needs an Activity, so any other Context leaves the banner without
            // dislike handling.
            ad.setDislikeCallback((Activity) context, new BannerDislikeCallback(this));
        }
        // Render success or failure is handled in BannerExpressInteractionListener.
        ad.render();
    }


}
