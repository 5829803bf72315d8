/*
 * Receives render and click events for a banner loaded by BannerExpressLoadListener, reading the
 * host listener, context, container, paddings, tracking URLs and adapter from that loader. A click
 * notifies the host and reports to the click tracking URLs. A successful render puts the ad view
 * into the container and only then reports the request as successful.
 */
package nordaria.ads;

import android.graphics.Point;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import nordaria.util4.AdUtils;

public class BannerExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    public final BannerExpressLoadListener loadListener;

    public BannerExpressInteractionListener(BannerExpressLoadListener bannerExpressLoadListener) {

        loadListener = bannerExpressLoadListener;
    }

    @Override
    public void onAdClicked(View view, int type) {
        loadListener.listener.onAdClick();
        // No touch position is available in this callback, so the click is reported at (0, 0).
        loadListener.adapter.reportOnClick(loadListener.context, loadListener.adItem.ctrackUrls, new Point(0, 0));
    }

    @Override
    public void onAdShow(View view, int type) {

    }

    @Override
    public void onRenderFail(View view, String message, int code) {
        loadListener.listener.onAdFailed("TT AD onRenderFail " + message + " errorCode " + code);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // Clearing first leaves the new ad as the container's only child.
        loadListener.container.removeAllViews();
        // The stored paddings are in dp and are converted to pixels here.
        int paddingLeft = AdUtils.dip2px(loadListener.context, loadListener.paddingLeft);
        int paddingRight = AdUtils.dip2px(loadListener.context, loadListener.paddingRight);
        int paddingTop = AdUtils.dip2px(loadListener.context, loadListener.paddingTop);
        int paddingBottom = AdUtils.dip2px(loadListener.context, loadListener.paddingBottom);
        // setPadding takes left, top, right, bottom, an order that differs from the stored fields.
        loadListener.container.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        loadListener.container.addView(view);
        loadListener.listener.onAdPresent();

        // Request success is reported here after the view is shown, not when the ad list arrived.
        loadListener.adapter.reportOnRequestOk(loadListener.context, loadListener.adItem.filtrackUrls);


    }
}
