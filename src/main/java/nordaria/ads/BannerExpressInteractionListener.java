package nordaria.ads;

import android.graphics.Point;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import nordaria.util4.AdUtils;

/**
 * Handles render and click events of the banner loaded by BannerExpressLoadListener.
 */
public class BannerExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    public final BannerExpressLoadListener outer;

    public BannerExpressInteractionListener(BannerExpressLoadListener bannerExpressLoadListener) {

        outer = bannerExpressLoadListener;
    }

    @Override
    public void onAdClicked(View view, int type) {
        outer.listener.onAdClick();
        // No touch position is available, so (0, 0) is reported.
        outer.adapter.reportOnClick(outer.context, outer.adItem.ctrackUrls, new Point(0, 0));
    }

    @Override
    public void onAdShow(View view, int type) {

    }

    @Override
    public void onRenderFail(View view, String message, int code) {
        outer.listener.onAdFailed("TT AD onRenderFail " + message + " errorCode " + code);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // The container is cleared first so a new render replaces the old view rather than
        // stacking.
        outer.container.removeAllViews();
        // Padding is converted from dp to pixels. setPadding takes left, top, right, bottom.
        int paddingLeft = AdUtils.dip2px(outer.context, outer.paddingLeft);
        int paddingRight = AdUtils.dip2px(outer.context, outer.paddingRight);
        int paddingTop = AdUtils.dip2px(outer.context, outer.paddingTop);
        int paddingBottom = AdUtils.dip2px(outer.context, outer.paddingBottom);
        outer.container.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        outer.container.addView(view);
        outer.listener.onAdPresent();

        // Presence is reported only after a successful render, not when the ad loads.
        outer.adapter.reportOnRequestOk(outer.context, outer.adItem.filtrackUrls);


    }
}
