/*
 * Receives render and click events for a banner loaded by BannerExpressAdListener, reading the
 * host listener, context, container, paddings, tracking URLs and adapter from that loader. A click
 * notifies the host and reports to the click tracking URLs. A successful render puts the ad view
 * into the container and only then reports the request as successful.
 */
package nordaria.ads;

import android.graphics.Point;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import nordaria.util4.AdUtils;

public class BannerInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    public final BannerExpressAdListener bannerListener;

    public BannerInteractionListener(BannerExpressAdListener bannerExpressAdListener) {
        this.bannerListener = bannerExpressAdListener;
    }

    @Override
    public void onAdClicked(View view, int type) {
        bannerListener.listener.onAdClick();
        // No touch position is available here, so the click is reported at (0, 0).
        bannerListener.adapter.reportOnClick(bannerListener.context, bannerListener.adItem.ctrackUrls, new Point(0, 0));
    }

    @Override
    public void onAdShow(View view, int type) {

    }

    @Override
    public void onRenderFail(View view, String message, int code) {
        bannerListener.listener.onAdFailed("TT AD onRenderFail msg:" + message + " code:" + code);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {

        // Clearing first leaves the new banner as the container's only child.
        bannerListener.container.removeAllViews();
        // The stored paddings are in dp and are converted to pixels here.
        int paddingLeft = AdUtils.dip2px(bannerListener.context, bannerListener.paddingLeft);
        int paddingRight = AdUtils.dip2px(bannerListener.context, bannerListener.paddingRight);
        int paddingTop = AdUtils.dip2px(bannerListener.context, bannerListener.paddingTop);
        int paddingBottom = AdUtils.dip2px(bannerListener.context, bannerListener.paddingBottom);
        // setPadding takes left, top, right, bottom, an order that differs from the stored fields.
        bannerListener.container.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        bannerListener.container.addView(view);
        bannerListener.listener.onAdPresent();

        // Request success is reported only after the view is in place and the host has been told.
        bannerListener.adapter.reportOnRequestOk(bannerListener.context, bannerListener.adItem.filtrackUrls);


    }
}
