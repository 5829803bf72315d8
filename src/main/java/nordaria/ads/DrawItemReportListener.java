/*
 * Reports clicks and impressions for one draw feed video ad, using the tracking URLs and adapter
 * held by its DrawFeedAdListener.
 */
package nordaria.ads;

import com.dalneno.adSdk.adListener.DrawFeedVideoAdItemListener;

public class DrawItemReportListener implements DrawFeedVideoAdItemListener {

    public final DrawFeedAdListener drawFeedListener;
    /**
     * One-based position of the ad among the non-null ads delivered, sent with every report.
     */
    public final int index;

    public DrawItemReportListener(DrawFeedAdListener drawFeedListener, int index) {
        this.drawFeedListener = drawFeedListener;

        this.index = index;
    }

    @Override
    public void onAdClick() {

        // No touch point is passed for draw feed clicks.
        drawFeedListener.adapter.reportOnClick(drawFeedListener.context, drawFeedListener.adItem.ctrackUrls, index, null);

    }

    @Override
    public void onAdShow() {
        drawFeedListener.adapter.reportOnShow(drawFeedListener.context, drawFeedListener.adItem.imptrackUrls, index);

    }
}
