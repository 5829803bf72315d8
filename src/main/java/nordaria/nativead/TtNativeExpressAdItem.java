/*
 * Adapts an SDK express ad, which renders its own view, to the NativeAdItem contract. The
 * constructor wires the SDK's interaction listener so that clicks and the first show are reported
 * through reportListener with the constructor's context. It also sets a dislike callback when that
 * context is an Activity and bridges download progress for download-type ads. bindAdToView and
 * bindVideoView both move the SDK-built view into the given container, while the text and image
 * getters return empty or zero values. destroy drops the download listener and then destroys the
 * SDK ad.
 */
package nordaria.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dalneno.adSdk.adPlatform.NativeAdItem;

import java.util.ArrayList;
import java.util.List;

public class TtNativeExpressAdItem extends NativeAdItem {


    /**
     * Guards the show report so that only the first onAdShow from the SDK reaches reportListener.
     */
    public boolean impressionRecorded = false;
    public TTNativeExpressAd expressAd;

    public TtNativeExpressAdItem(final Context context, TTNativeExpressAd expressAd, int adIndex) {
        this.expressAd = expressAd;
        this.adIndex = adIndex;
        isNativeExpress = true;

        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                // Every click callback is reported, using the context captured at construction and
                // the last touch-down point; the optional adItemListener is notified afterwards.
                reportListener.nativeAdOnClicked(context, adIndex, lastTouchDownXY);
                if(adItemListener != null){
                    adItemListener.onAdClick();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if(!impressionRecorded){
                    impressionRecorded = true;
                    reportListener.nativeAdReportOnShow(context, adIndex);
                }
            }

            @Override
            public void onRenderFail(View view, String s, int i) {

            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
            }
        });

        // The dislike callback needs an Activity, so with any other context no dislike handling is
        // installed and this item never raises onAdClose.
        if(context instanceof Activity){
            expressAd.setDislikeCallback((Activity)context, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int i, String s, boolean b) {
                    // On a dislike choice, the express view is detached by clearing its parent
                    // container before listeners hear onAdClose; a view with no parent is left
                    // alone.
                    if(expressAd.getExpressAdView() != null && expressAd.getExpressAdView().getParent() != null){
                        ((ViewGroup)expressAd.getExpressAdView().getParent()).removeAllViews();
                    }
                    if(adItemListener != null){
                        adItemListener.onAdClose();
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onShow() {

                }
            });

        }
        // Uses the same download bridge as the feed item, installed only when the interaction type
        // is download.
        if(isDownloadApp()){
            bindDownloadListener();
        }

    }

    @Override
    public void bindVideoView(ViewGroup videoContainer, boolean autoPlay) {
        View adView = expressAd.getExpressAdView();
        if(adView != null){
            if(adView.getParent() != null){
                ((ViewGroup)adView.getParent()).removeAllViews();
            }
            if(adView.getParent() == null){
                videoContainer.removeAllViews();
                videoContainer.addView(adView);
            }

        }

    }

    @Override
    public void destroy() {
        this.onDownloadListener = null;
        // The download listener is cleared before the SDK ad is destroyed, so any download
        // callback raised afterwards is dropped.
        expressAd.destroy();
    }

    @Override
    public AdPlatformLogo getAdPlatformLogo() {
        return null;
    }

    // Maps the SDK image mode to this item's ad type code
    @Override
    public int getAdType() {
        int imgMode = expressAd.getImageMode();
        // Image modes 15 and 16 return the raw code 3 ahead of the named mappings; modes 2 to 5
        // map as in the feed item, and anything else is AD_TYPE_UNKNOWN.
        if(imgMode == 15 || imgMode == 16){
            return 3;
        }
        if(imgMode == 2){
            return NativeAdItem.AD_TYPE_SMALL_PIC;
        }
        if(imgMode == 3){
            return NativeAdItem.AD_TYPE_LARGE_PIC_AD;
        }
        if(imgMode == 4){
            return NativeAdItem.AD_TYPE_GROUP_PIC_AD;
        }
        if(imgMode == 5){
            return NativeAdItem.AD_TYPE_VIDEO;
        }
        return NativeAdItem.AD_TYPE_UNKNOWN;
    }

    @Override
    public String getBrandName() {
        // No content is read from the express ad: the text getters return empty strings and the
        // size getters return zero.
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public int getImageHeight() {
        return 0;
    }

    @Override
    public String getImageUrl() {
        return "";
    }

    @Override
    public int getImageWidth() {
        return 0;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public List<String> getImgList() {
        // Always returns a new, empty list.
        List<String>imgList = new ArrayList<>();
        return imgList;
    }
    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public boolean isDownloadApp() {
        return expressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
    }

    @Override
    public void bindAdToView(ViewGroup adViewContainer, List<View> clickViews) {
        // Uses the same placement as bindVideoView: the rendered view is detached from any current
        // parent, the container is emptied, and the view becomes its only child; clickViews is not
        // used.
        View renderView = expressAd.getExpressAdView();
        if(renderView != null){
            if(renderView.getParent() != null){
                ((ViewGroup)renderView.getParent()).removeAllViews();
            }
            if(renderView.getParent() == null){
                adViewContainer.removeAllViews();
                adViewContainer.addView(renderView);
            }

        }

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onScroll(int firstVisibleItem, View view) {

    }

    @Override
    public void preLoadVideo() {

    }
    @Override
    public void recordImpression(ViewGroup rootView, View videoView){
        // Only the base-class call runs; no views are registered with the SDK, because clicks and
        // shows already arrive through the express interaction listener set in the constructor.
        super.recordImpression(rootView,false);
    }

    public final void bindDownloadListener(){
        expressAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                if (onDownloadListener != null) {
                    onDownloadListener.onIdle();
                }
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if(onDownloadListener != null){
                    // A zero total would make the long division throw ArithmeticException, so 0
                    // percent is reported; otherwise, for example, 300 of 1200 bytes gives 25.
                    if(totalBytes == 0){
                        onDownloadListener.onDownloadActive(0);
                    }else{
                        onDownloadListener.onDownloadActive((int)(currBytes * 100 / totalBytes));
                    }

                }

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if(onDownloadListener != null){
                    // Paused progress reuses the same zero guard and truncating percentage.
                    if(totalBytes == 0){
                        onDownloadListener.onDownloadPaused(0);
                    }else{
                        onDownloadListener.onDownloadPaused((int)(currBytes * 100 / totalBytes));
                    }

                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if(onDownloadListener != null){
                    onDownloadListener.onDownloadFailed();
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if(onDownloadListener != null){
                    onDownloadListener.onDownloadFinished();

                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if(onDownloadListener != null){
                    onDownloadListener.onInstalled();
                }
            }
        });
    }
}
