package nordaria.ads;

import com.dalneno.adSdk.adListener.DrawFeedVideoAdItemListener;

/**
 * Sends one draw ad item's show and click events to the owning request's tracking URLs, tagged
 * with that item's 1-based position.
 */
public class DrawFeedReportListener implements DrawFeedVideoAdItemListener {
    public final DrawAdListener outer;
    public final int index;

    public DrawFeedReportListener(DrawAdListener outer, int index) {
        this.outer = outer;
        this.index = index;
    }

    @Override
    public void onAdShow() {
        KsAdPlatform.notifyDrawFeedShown(outer.platform, outer.context, outer.item.imptrackUrls, index);
    }

    @Override
    public void onAdClick() {
        KsAdPlatform.notifyDrawFeedClick(outer.platform, outer.context, outer.item.ctrackUrls, index, null);
    }
}
