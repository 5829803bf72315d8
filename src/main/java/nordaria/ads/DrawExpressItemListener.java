/*
 * Reports clicks and impressions for one draw express video ad, using the tracking URLs and
 * adapter held by its DrawExpressAdListener.
 */
package nordaria.ads;

import com.dalneno.adSdk.adListener.DrawFeedVideoAdItemListener;

public class DrawExpressItemListener implements DrawFeedVideoAdItemListener {

    public final DrawExpressAdListener drawListener;
    /**
     * One-based position of the ad in the loaded list, sent with every report.
     */
    public final int index;

    public DrawExpressItemListener(DrawExpressAdListener drawListener, int index) {

        this.drawListener = drawListener;
        this.index = index;
    }

    @Override
    public void onAdClick() {
        // No touch point is passed for draw video clicks.
        drawListener.adapter.reportOnClick(drawListener.context, drawListener.adItem.ctrackUrls, index, null);

    }

    @Override
    public void onAdShow() {
        drawListener.adapter.reportOnShow(drawListener.context, drawListener.adItem.imptrackUrls, index);

    }
}
