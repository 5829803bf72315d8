package nordaria.ads;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import nordaria.nativead.TtDrawVideoAdItem;

import java.util.List;

/**
 * There is one callback per item, and all of them share data and adList, a copy of the SDK's list.
 */
public class ExpressRenderCallback implements TtDrawVideoAdItem.RenderSuccessListener {

    public final DrawExpressAdListener drawListener;
    public final List data;
    public final TtDrawVideoAdItem rflyNativeExpressAd;
    public final List<TTNativeExpressAd> adList;

    public ExpressRenderCallback(DrawExpressAdListener drawExpressAdListener, List data, TtDrawVideoAdItem rflyNativeExpressAd, List<TTNativeExpressAd> adList) {
        drawListener = drawExpressAdListener;
        this.data = data;
        this.rflyNativeExpressAd = rflyNativeExpressAd;
        this.adList = adList;
    }

    @Override
    public void onRendered() {
        // Only the call that brings data.size() up to adList.size() delivers the list. With 3 ads,
        // the third onRendered hands over all three, and earlier calls only append.
        data.add(rflyNativeExpressAd);
        if (data.size() == adList.size()) {
            drawListener.drawAdLoadListener.onAdLoad(data);
        }
    }

    @Override
    public void onRenderFail() {
        // A failed ad leaves adList, so the ads that did render are delivered once the rest have
        // answered; when none is left, the load fails.
        adList.remove(rflyNativeExpressAd.expressAd);
        if (adList.isEmpty()) {
            drawListener.drawAdLoadListener.onAdLoadFail("TT AD render fail");
        } else if (data.size() == adList.size()) {
            drawListener.drawAdLoadListener.onAdLoad(data);
        }
    }

}
