package nordaria.ads;

import com.dalneno.adSdk.adListener.DrawFeedVideoAdItemListener;

/**
 * Reports click and show for one draw express item at its fixed 1-based index.
 */
public class DrawExpressItemListener implements DrawFeedVideoAdItemListener {

    public final DrawExpressAdListener outer;
    public final int index;

    public DrawExpressItemListener(DrawExpressAdListener outer, int index) {

        this.outer = outer;
        this.index = index;
    }

    @Override
    public void onAdClick() {
        // Clicks pass null as the point because this callback carries no coordinates.
        outer.adapter.reportOnClick(outer.context, outer.adItem.ctrackUrls, index, null);

    }

    @Override
    public void onAdShow() {
        outer.adapter.reportOnShow(outer.context, outer.adItem.imptrackUrls, index);

    }
}
