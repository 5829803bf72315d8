/*
 * Passes a native ad item's show and click reports to the TouTiaoAdapter and ad item held by a
 * FeedAdListener, along with the item's impression or click tracking URLs and the ad's position.
 */
package nordaria.ads;

import android.content.Context;
import android.graphics.Point;

import com.dalneno.adSdk.adPlatform.NativeAdItem;

public class NativeAdReportCallback implements NativeAdItem.ReportListener {

    public final FeedAdListener feedListener;

    public NativeAdReportCallback(FeedAdListener feedListener) {
        this.feedListener = feedListener;
    }

    @Override
    public void nativeAdOnClicked(Context context, int position, float[] rect) {
        // Only rect[0] and rect[1] are read and truncated to int as the click point, so rect needs
        // at least two entries.
        feedListener.adapter.reportOnClick(context, feedListener.adItem.ctrackUrls,  position
                , new Point((int) rect[0], (int) rect[1]));
    }

    @Override
    public void nativeAdReportOnShow(Context context, int position) {
        feedListener.adapter.reportOnShow(context, feedListener.adItem.imptrackUrls, position);
    }

}
