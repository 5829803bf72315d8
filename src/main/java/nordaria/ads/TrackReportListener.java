/*
 * Turns NativeAdItem click and show reports into GdtAdProvider notifications, using the provider
 * and tracking URLs held by one GdtLoadListener; all AdItems from that load share this instance.
 */
package nordaria.ads;

import android.content.Context;
import android.graphics.Point;

import com.dalneno.adSdk.adPlatform.NativeAdItem;

public class TrackReportListener implements NativeAdItem.ReportListener {

    public final GdtLoadListener loadListener;

    public TrackReportListener(GdtLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void nativeAdOnClicked(Context context, int adPosition, float[] clickZone) {
        // clickZone needs at least two values; both floats are truncated, so (12.7, 40.2) becomes
        // Point(12, 40).
        GdtAdProvider.notifyAdClickAt(loadListener.provider, context, loadListener.item.ctrackUrls, adPosition, new Point((int) clickZone[0], (int) clickZone[1]));
    }

    @Override
    public void nativeAdReportOnShow(Context context, int adPosition) {
        GdtAdProvider.notifyAdShowAt(loadListener.provider, context, loadListener.item.imptrackUrls, adPosition);
    }
}
