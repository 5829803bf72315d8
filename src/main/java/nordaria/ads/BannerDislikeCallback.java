package nordaria.ads;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public class BannerDislikeCallback implements TTAdDislike.DislikeInteractionCallback {

    public final BannerExpressLoadListener outer;

    public BannerDislikeCallback(BannerExpressLoadListener bannerExpressLoadListener) {

        outer = bannerExpressLoadListener;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        outer.container.removeAllViews();
        outer.listener.onAdClosed();
    }

    @Override
    public void onCancel() {

    }
}
