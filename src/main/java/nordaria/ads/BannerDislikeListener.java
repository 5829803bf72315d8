/*
 * Handles a banner being dismissed through the dislike dialog for ads loaded by
 * BannerExpressAdListener: choosing a reason clears the banner, while showing or cancelling the
 * dialog does nothing.
 */
package nordaria.ads;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public class BannerDislikeListener implements TTAdDislike.DislikeInteractionCallback {

    public final BannerExpressAdListener bannerListener;

    public BannerDislikeListener(BannerExpressAdListener bannerExpressAdListener) {
        bannerListener = bannerExpressAdListener;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        // The rendered banner view is dropped from the container first, and only then is the host
        // told the ad closed.
        bannerListener.container.removeAllViews();
        bannerListener.listener.onAdClosed();
    }

    @Override
    public void onCancel() {

    }
}
