/*
 * Handles a banner being dismissed through the dislike dialog for ads loaded by
 * BannerExpressLoadListener: choosing a reason clears the banner, while showing or cancelling the
 * dialog does nothing.
 */
package nordaria.ads;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public class BannerDislikeCallback implements TTAdDislike.DislikeInteractionCallback {

    public final BannerExpressLoadListener loadListener;

    public BannerDislikeCallback(BannerExpressLoadListener bannerExpressLoadListener) {

        loadListener = bannerExpressLoadListener;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        // The rendered banner view is dropped from the container first, and only then is the host
        // told the ad closed.
        loadListener.container.removeAllViews();
        loadListener.listener.onAdClosed();
    }

    @Override
    public void onCancel() {

    }
}
