/*
 * Reports show and click events of one draw-feed ad to KsAdPlatform, using the loading
 * DrawAdListener's platform, context and slot tracking URLs plus the ad's 1-based position.
 */
package nordaria.ads;

import com.dalneno.adSdk.adListener.DrawFeedVideoAdItemListener;

public class DrawFeedReportListener implements DrawFeedVideoAdItemListener {
    public final DrawAdListener drawListener;
    public final int index;

    public DrawFeedReportListener(DrawAdListener drawListener, int index) {
        this.drawListener = drawListener;
        this.index = index;
    }

    @Override
    public void onAdShow() {
        KsAdPlatform.notifyDrawFeedShown(drawListener.platform, drawListener.context, drawListener.item.imptrackUrls, index);
    }

    @Override
    public void onAdClick() {
        // The click is reported with a null position.
        KsAdPlatform.notifyDrawFeedClick(drawListener.platform, drawListener.context, drawListener.item.ctrackUrls, index, null);
    }
}
