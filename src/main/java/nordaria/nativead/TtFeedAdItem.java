/*
 * Adapts an SDK feed ad to the NativeAdItem contract: the text, image, logo and type getters read
 * straight from the wrapped ad, and bindVideoView places the SDK's ad view into a container.
 * recordImpression registers the root and video views so SDK clicks and shows flow to
 * reportListener and adItemListener. For download-type ads, the constructor also bridges SDK
 * download progress to onDownloadListener as whole percentages. The impressionRecorded flag limits
 * the show report to one per item, and destroy only drops the download listener, so later download
 * callbacks go nowhere.
 */
package nordaria.nativead;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.dalneno.adSdk.adPlatform.NativeAdItem;

import java.util.ArrayList;
import java.util.List;

public class TtFeedAdItem extends NativeAdItem {

    public TTFeedAd feedAd;
    /**
     * Set on the first onAdShow with a non-null ad; once it is true, further shows are not
     * reported.
     */
    public boolean impressionRecorded = false;

    public TtFeedAdItem(TTFeedAd feedAd, int adIndex) {
        this.feedAd = feedAd;
        this.adIndex = adIndex;
        // The download bridge is installed only for download-type ads; it reads onDownloadListener
        // at callback time, so that listener can be set after construction.
        if(isDownloadApp()){
            bindDownloadListener();
        }
    }

    @Override
    public void bindVideoView(ViewGroup videoContainer, boolean autoPlay) {
        View adView = feedAd.getAdView();
        if(adView != null){
            // An Android View can have only one parent, so the ad view is first detached by
            // clearing whatever parent holds it; the container is then emptied so the ad view ends
            // up as its sole child.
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
        // Only the download listener is cleared; the SDK ad and its registered interaction and
        // video listeners are left in place.
        this.onDownloadListener = null;
    }

    @Override
    public AdPlatformLogo getAdPlatformLogo() {
        AdPlatformLogo logo = new AdPlatformLogo();
        logo.adPlatformLogoBitmap =  feedAd.getAdLogo();
        return logo;
    }

    // Maps the SDK image mode to this item's ad type code
    @Override
    public int getAdType() {
        // Image modes 2 to 5 map to small picture, large picture, picture group and video; any
        // other mode, such as 1 or 15, yields AD_TYPE_UNKNOWN.
        switch (feedAd.getImageMode()){
            case 2:
                return NativeAdItem.AD_TYPE_SMALL_PIC;
            case 3:
                return NativeAdItem.AD_TYPE_LARGE_PIC_AD;
            case 4:
                return NativeAdItem.AD_TYPE_GROUP_PIC_AD;
            case 5:
                return NativeAdItem.AD_TYPE_VIDEO;

        }
        return NativeAdItem.AD_TYPE_UNKNOWN;
    }

    @Override
    public String getBrandName() {
        return feedAd.getSource();
    }
    @Override
    public String getDescription() {
        return feedAd.getDescription();
    }

    @Override
    public String getIconUrl() {
        return feedAd.getIcon().getImageUrl();
    }

    @Override
    public int getImageHeight() {
        // Width, height and URL all come from the first image; an empty image list yields 0 here
        // and an empty string for the URL.
        return feedAd.getImageList().size() > 0? feedAd.getImageList().get(0).getHeight():0;
    }

    @Override
    public String getImageUrl() {
        return feedAd.getImageList().size() > 0? feedAd.getImageList().get(0).getImageUrl():"";
    }

    @Override
    public int getImageWidth() {
        return feedAd.getImageList().size() > 0? feedAd.getImageList().get(0).getWidth():0;
    }

    @Override
    public List<String> getImgList() {
        // A new list is built on each call, holding every image URL in order, and it stays empty
        // when the ad has no images.
        List<String>imgList = new ArrayList<>();
        if(feedAd.getImageList().size() > 0){
            for(TTImage image:feedAd.getImageList()){
                imgList.add(image.getImageUrl());
            }

        }
        return imgList;
    }

    @Override
    public String getLogoUrl() {
        // No logo URL is offered; the logo comes as a bitmap through getAdPlatformLogo instead.
        return null;
    }

    @Override
    public String getTitle() {
        return feedAd.getTitle();
    }

    @Override
    public boolean isDownloadApp() {
        return feedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
    }

    @Override
    public void bindAdToView(ViewGroup adViewContainer, List<View> clickViews) {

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
    public void recordImpression(final ViewGroup rootView, View videoView){
        super.recordImpression(rootView,false);
        // The whole root view is registered as the creative area, while the click list holds the
        // video view only when one is given, so a null videoView leaves it empty.
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(rootView);
        List<View> clickViews = new ArrayList<>();
        if(videoView != null){
            clickViews.add(videoView);
        }
        feedAd.registerViewForInteraction(rootView, creativeViews, clickViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                // Both click callbacks report the same way: they pass the ad index and the last
                // recorded touch-down point, then notify the optional adItemListener; a null ad is
                // ignored.
                if(ad != null){
                    reportListener.nativeAdOnClicked(view.getContext(), adIndex, lastTouchDownXY);
                    if(adItemListener != null){
                        adItemListener.onAdClick();
                    }

                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if(ad != null){
                    reportListener.nativeAdOnClicked(view.getContext(), adIndex, lastTouchDownXY);
                    if(adItemListener != null){
                        adItemListener.onAdClick();
                    }
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if(ad != null){
                    // The flag keeps the show report to at most once per item, even if the SDK
                    // raises onAdShow several times.
                    if(!impressionRecorded){
                        impressionRecorded = true;
                        reportListener.nativeAdReportOnShow(rootView.getContext(), adIndex);
                    }

                }
            }
        });
        // Playback callbacks are wired only when image mode 5 made this a video ad. Each one logs
        // and forwards to adItemListener if set, except completion, which forwards without
        // logging, and progress, which is ignored.
        if(getAdType() == NativeAdItem.AD_TYPE_VIDEO){
            feedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                @Override
                public void onVideoLoad(TTFeedAd ad) {
                    Log.d("xxx", "TT onVideoLoad ");
                    if(adItemListener != null){
                        adItemListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    Log.d("xxx", "TT onVideoError ");
                    if(adItemListener != null){
                        // The SDK error code is folded into the message string, and the extra code
                        // is dropped.
                        adItemListener.onVideoError("TT error code = " + errorCode);
                    }
                }

                @Override
                public void onVideoAdStartPlay(TTFeedAd ad) {
                    Log.d("xxx", "TT onVideoAdStartPlay ");
                    if(adItemListener != null){
                        adItemListener.onVideoStart();
                    }
                }

                @Override
                public void onVideoAdPaused(TTFeedAd ad) {
                    Log.d("xxx", "TT onVideoAdPaused ");
                    if(adItemListener != null){
                        adItemListener.onVideoPause();
                    }
                }

                @Override
                public void onVideoAdContinuePlay(TTFeedAd ad) {
                    Log.d("xxx", "TT onVideoAdContinuePlay ");
                    if(adItemListener != null){
                        adItemListener.onVideoResume();
                    }
                }

                @Override
                public void onVideoAdComplete(TTFeedAd ad) {
                    if(adItemListener != null){
                        adItemListener.onVideoCompleted();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                }
            });
        }
    }

    public final void bindDownloadListener(){
        feedAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                if(onDownloadListener != null){
                    onDownloadListener.onIdle();
                }
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if(onDownloadListener != null){
                    // A zero total would make the long division throw ArithmeticException, so 0
                    // percent is reported instead.
                    if(totalBytes == 0){
                        onDownloadListener.onDownloadActive(0);
                    }else{
                        // Progress is currBytes times 100 divided by totalBytes in long
                        // arithmetic, truncated; for example, 512 of 2048 bytes gives 25.
                        onDownloadListener.onDownloadActive((int)(currBytes * 100 / totalBytes));
                    }

                }

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if(onDownloadListener != null){
                    if(totalBytes == 0){
                        onDownloadListener.onDownloadPaused(0);
                    }else{
                        // Paused progress uses the same zero guard and percentage formula as
                        // active progress.
                        onDownloadListener.onDownloadPaused((int)(currBytes * 100 / totalBytes));
                    }

                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if(onDownloadListener != null){
                    // Failure, finish and install pass on only the event, with no byte counts or
                    // names.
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
