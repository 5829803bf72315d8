/*
 * Forwards the SDK's interaction callbacks for the express ad loaded by NativeExpressLoadListener
 * to that parent's InterstitialAdListener. It also reads the adapter, context and tracking item
 * from the parent. A successful render maps to onAdReady and a failed render maps to onAdFailed.
 */
package nordaria.ads;

import android.graphics.Point;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class NativeExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final NativeExpressLoadListener parent;

    public NativeExpressInteractionListener(NativeExpressLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAdClicked(View view, int i) {
        // The callback gives no touch position, so the click is reported at a fixed (0,0) point.
        parent.listener.onAdClick();
        parent.adapter.reportOnClick(parent.context, parent.item.ctrackUrls, new Point(0, 0));
    }

    @Override
    public void onAdShow(View view, int i) {

    }

    @Override
    public void onRenderFail(View view, String s, int i) {
        parent.listener.onAdFailed(s);
    }

    @Override
    public void onRenderSuccess(View view, float v, float v1) {
        parent.listener.onAdReady();
    }
}
