/*
 * Forwards event callbacks from one loaded GDT native ad to the AdItem that wraps it;
 * GdtLoadListener creates one instance per ad. Exposure and click are first reported through the
 * AdItem, then passed to its optional AdItemListener, while errors reach only that listener and
 * status changes only refresh download status.
 */
package nordaria.ads;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import nordaria.nativead.AdItem;

public class GdtEventListener implements NativeADEventListener {

    /**
     * Supplies the context that reportExposure and reportClick receive.
     */
    public final GdtLoadListener loadListener;
    public final AdItem adItem;
    public final NativeUnifiedADData adData;

    public GdtEventListener(GdtLoadListener loadListener, AdItem adItem, NativeUnifiedADData adData) {
        this.loadListener = loadListener;
        this.adItem = adItem;
        this.adData = adData;
    }

    @Override
    public void onADExposed() {
        // Reporting comes before the listener check, so it runs even when no AdItemListener is
        // set.
        adItem.reportExposure(loadListener.context);
        if (adItem.getAdItemListener() != null) {
            adItem.getAdItemListener().onAdPresent();
        }
    }

    @Override
    public void onADClicked() {
        adItem.reportClick(loadListener.context);
        if (adItem.getAdItemListener() != null) {
            adItem.getAdItemListener().onAdClick();
        }
    }

    @Override
    public void onADError(AdError adError) {
        if (adItem != null) {
            if (adItem.getAdItemListener() != null) {
                // Only the message string is passed on, prefixed with "GDT AD "; the SDK error
                // code is dropped.
                adItem.getAdItemListener().onADError("GDT AD " + adError.getErrorMsg());
            }
        }
    }

    @Override
    public void onADStatusChanged() {
        // Only app ads trigger notifyDownloadStatus; status changes on other ads are ignored.
        if (adData.isAppAd()) {
            if (adItem != null) {
                adItem.notifyDownloadStatus();
            }
        }
    }
}
