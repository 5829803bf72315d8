/*
 * Forwards click and impression events from native express items to the adapter, taking tracking
 * URLs from the ExpressAdLoadListener that created it. The reporting item supplies the context and
 * its own position.
 */
package nordaria.ads;

import android.content.Context;
import android.graphics.Point;

import com.dalneno.adSdk.adPlatform.NativeAdItem;

/**
 * nativeexpressAd Report Listener
 */
public class ExpressReportListener implements NativeAdItem.ReportListener {

    public final ExpressAdLoadListener loadListener;

    public ExpressReportListener(ExpressAdLoadListener expressAdLoadListener) {
        this.loadListener = expressAdLoadListener;

    }

    @Override
    public void nativeAdOnClicked(Context context, int index, float[] downAxis) {
        // The first two touch coordinates are cut to whole pixels, so (12.7, 40.2) is reported as
        // (12, 40).
        loadListener.adapter.reportOnClick(context, loadListener.adItem.ctrackUrls, index,
                new Point((int) downAxis[0], (int) downAxis[1]));
    }

    @Override
    public void nativeAdReportOnShow(Context context, int index) {
        // The impression carries the item's one-based position.
        loadListener.adapter.reportOnShow(context, loadListener.adItem.imptrackUrls, index);
    }

}
