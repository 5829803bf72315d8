/*
 * Loads one express banner, keeps it on the adapter and wires its callbacks before asking the SDK
 * to render it. The constructor stores everything the later callbacks need: host listener,
 * context, container, tracking URLs and paddings. BannerInteractionListener and
 * BannerDislikeListener each hold this object and read those fields. Rendering, placing and the
 * success report happen in BannerInteractionListener, so a load alone reports nothing as
 * succeeded.
 */
package nordaria.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dalneno.adSdk.adListener.BannerAdListener;
import com.dalneno.adSdk.request.RequestResult;

import java.util.List;

public class BannerExpressAdListener implements TTAdNative.NativeExpressAdListener {

    public final BannerAdListener listener;
    public final Context context;
    public final ViewGroup container;
    public final RequestResult.SdkAdItem adItem;
    /**
     * Paddings are in dp; BannerInteractionListener converts each to pixels with AdUtils.dip2px
     * before applying them.
     */
    public final int paddingLeft, paddingRight, paddingTop, paddingBottom;
    public final TouTiaoAdapter adapter;

    public BannerExpressAdListener(TouTiaoAdapter adapter, BannerAdListener listener, Context context, RequestResult.SdkAdItem adItem, ViewGroup container, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        this.adapter = adapter;
        this.listener = listener;
        this.context = context;
        this.adItem = adItem;
        this.container = container;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public void onError(int code, String message) {
        // The host hears of the failure before the error is reported, and the code is sent as
        // text, so code 5 becomes "5".
        listener.onAdFailed("TT AD onError code: " + code + " msg:" + message);
        adapter.reportOnRequestErr(context, adItem.filtrackUrls, code + "");
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> adList) {
        // A null or empty list is passed to the banner listener as a failure, and nothing is
        // reported.
        if (adList == null || adList.size() == 0) {
            listener.onAdFailed("TT AD onNativeExpressAdLoad: empty ad list");
            return;
        }

        // Only the first ad is used, and it is stored on the adapter, replacing any banner kept
        // there before.
        adapter.bannerExpressAd = adList.get(0);
        // Passing this gives the interaction listener access to the container, paddings, host
        // listener and tracking URLs.
        adapter.bannerExpressAd.setExpressInteractionListener(new BannerInteractionListener(this));
        // setDislikeCallback needs an Activity, so with any other Context the banner gets no
        // dislike handling.
        if (context instanceof Activity) {
            adapter.bannerExpressAd.setDislikeCallback((Activity) context, new BannerDislikeListener(this));
        }
        // A download listener is attached only to download-type ads, and every one of its
        // callbacks is empty.
        if (adapter.bannerExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {

            adapter.bannerExpressAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                }

                @Override
                public void onInstalled(String fileName, String appName) {

                }
            });
        }

        // Rendering starts only after every listener is set, so the render result reaches
        // BannerInteractionListener.
        adapter.bannerExpressAd.render();
    }


}
