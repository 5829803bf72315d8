package nordaria.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dalneno.adSdk.adListener.DrawFeedVideoAdLoadListener;
import com.dalneno.adSdk.request.RequestResult;

import nordaria.nativead.TtDrawVideoAdItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads draw express video ads and hands them to the host only once every ad has rendered or
 * failed to.
 */
public class DrawExpressAdListener implements TTAdNative.NativeExpressAdListener {

    public final TouTiaoAdapter adapter;
    public final DrawFeedVideoAdLoadListener drawAdLoadListener;
    public final Context context;
    public final RequestResult.SdkAdItem adItem;

    public DrawExpressAdListener(TouTiaoAdapter adapter, DrawFeedVideoAdLoadListener drawFeedVideoAdLoadListener, Context context, RequestResult.SdkAdItem adItem) {
        this.adapter = adapter;
        drawAdLoadListener = drawFeedVideoAdLoadListener;
        this.context = context;
        this.adItem = adItem;
    }

    @Override
    public void onError(int code, String message) {
        drawAdLoadListener.onAdLoadFail("TT AD onError code: " + code + " msg:" + message);
        adapter.reportOnRequestErr(context, adItem.filtrackUrls, code + "");
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> adList) {

        // An empty or null result fails only through the host listener, with no error report.
        if (adList == null || adList.size() == 0) {
            drawAdLoadListener.onAdLoadFail("TT AD load fail ad is null!");
            return;
        }
        adapter.reportOnRequestOk(context, adItem.filtrackUrls, adList.size());
        int index = 1;
        // This list is shared by all render callbacks, which append their item to it.
        final List data = new ArrayList<>();
        // The ads still expected: one that fails to render is taken off this copy.
        final List<TTNativeExpressAd> pending = new ArrayList<>(adList);
        for (TTNativeExpressAd ad : adList) {

            // The item and its report listener get the same 1-based index. index is only advanced
            // after render() is called.
            TtDrawVideoAdItem rflyNativeExpressAd = new TtDrawVideoAdItem(ad, index);
            rflyNativeExpressAd.setReportListener(new DrawExpressItemListener(this, index));

            // the list is delivered once every ad has rendered or failed to
            rflyNativeExpressAd.setRenderListener(new ExpressRenderCallback(this, data, rflyNativeExpressAd, pending));
            // Items join data in the order they finish rendering, not in list order. onAdLoad is
            // not called from this method.
            ad.render();
            index++;
        }


    }


}
