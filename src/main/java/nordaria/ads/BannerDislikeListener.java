package nordaria.ads;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public class BannerDislikeListener implements TTAdDislike.DislikeInteractionCallback {

    public final BannerExpressAdListener me;

    public BannerDislikeListener(BannerExpressAdListener bannerExpressAdListener) {
        me = bannerExpressAdListener;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        me.container.removeAllViews();
        me.listener.onAdClosed();
    }

    @Override
    public void onCancel() {

    }
}
