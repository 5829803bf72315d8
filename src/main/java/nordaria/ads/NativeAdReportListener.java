/*
 * Reports show and click events for native ads from one load to KsAdPlatform. It uses the
 * NativeAdLoadListener's platform and slot tracking URLs, with the context and position passed in
 * by the item.
 */
package nordaria.ads;

import android.content.Context;
import android.graphics.Point;

import com.dalneno.adSdk.adPlatform.NativeAdItem;

public class NativeAdReportListener implements NativeAdItem.ReportListener {
    public final NativeAdLoadListener loadListener;

    public NativeAdReportListener(NativeAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void nativeAdReportOnShow(Context context, int index) {
        KsAdPlatform.notifyNativeShown(loadListener.platform, context, loadListener.item.imptrackUrls, index);
    }

    @Override
    public void nativeAdOnClicked(Context context, int index, float[] pos) {
        // pos must hold at least two values; x and y are truncated toward zero to int for the
        // Point.
        KsAdPlatform.notifyNativeClick(loadListener.platform, context, loadListener.item.ctrackUrls, index, new Point((int) pos[0], (int) pos[1]));
    }
}
