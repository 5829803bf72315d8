/*
 * Adapts a KsNativeAd to the NativeAdItem interface. The constructor registers a download listener
 * when the ad's interaction type marks it as a download ad, and that listener forwards idle,
 * finished, failed and installed events to onDownloadListener. Click and show handling is set up
 * in recordImpression through the SDK's registerViewForInteraction, because bindAdToView does
 * nothing. The image getters read the first entry of the ad's image list, and bindVideoView places
 * the SDK's video view into the given container.
 */
package nordaria.nativead;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.adSdk.adPlatform.NativeAdItem;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import nordaria.util4.AdUtils;

import java.util.ArrayList;
import java.util.List;

public class NativeAdItemWrapper extends NativeAdItem {


    public KsNativeAd nativeAd;
    /**
     * Set on the first onAdShow, so the exposure reaches reportListener only once per item.
     */
    public boolean reportedShow = false;


    public NativeAdItemWrapper(KsNativeAd nativeAd, int adIndex) {
        this.nativeAd = nativeAd;
        this.adIndex = adIndex;

        // Only download ads get a download listener; for other ads nothing is registered.
        if (isDownloadApp()) {
            registerDownloadListener();
        }
    }


    public final void registerDownloadListener() {
        // Each callback checks onDownloadListener when it fires, so a listener assigned after
        // construction still receives later events. Download start and progress are only logged.
        KsAppDownloadListener downloadListener = new KsAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.i("KsNativeAdItem", "onIdle");
                if (onDownloadListener != null) {
                    onDownloadListener.onIdle();
                }
            }

            @Override
            public void onDownloadStarted() {
                Log.i("KsNativeAdItem", "onDownloadStarted");
            }

            @Override
            public void onProgressUpdate(int totalBytes) {
                Log.i("KsNativeAdItem", "onProgressUpdate:" + totalBytes);
            }

            @Override
            public void onDownloadFinished() {
                Log.i("KsNativeAdItem", "onDownloadFinished");
                if (onDownloadListener != null) {
                    onDownloadListener.onDownloadFinished();
                }
            }

            @Override
            public void onDownloadFailed() {
                Log.i("KsNativeAdItem", "onDownloadFailed");
                if (onDownloadListener != null) {
                    onDownloadListener.onDownloadFailed();
                }
            }

            @Override
            public void onInstalled() {
                Log.i("KsNativeAdItem", "onInstalled");
                if (onDownloadListener != null) {
                    onDownloadListener.onInstalled();
                }
            }
        };
        nativeAd.setDownloadListener(downloadListener);
    }

    /**
     * Left empty because interaction is bound in recordImpression.
     */
    @Override
    public void bindAdToView(ViewGroup adContainerView, List<View> clickViews) {

    }

    @Override
    public void bindVideoView(ViewGroup videoContainerView, boolean playVideoInNonWifNetwork) {
        // A container with height 0, such as one not yet laid out, is given a height of 200dp
        // through its layout params so the video has room.
        if (videoContainerView.getHeight() == 0) {
            videoContainerView.getLayoutParams().height = AdUtils.dip2px(videoContainerView.getContext(), 200.0F);
        }
        // The SDK builds the video view from the caller's flag for non-Wi-Fi playback. A null view
        // leaves the container unchanged.
        View videoView = nativeAd.getVideoView(videoContainerView.getContext(), playVideoInNonWifNetwork);
        if (videoView != null) {
            // A view still attached elsewhere is detached by clearing its old parent before it is
            // added here.
            if (videoView.getParent() != null) {
                ((ViewGroup) videoView.getParent()).removeAllViews();
            }
            if (videoView.getParent() == null) {
                videoContainerView.removeAllViews();
                videoContainerView.addView(videoView);
            }
        }
    }

    @Override
    public void onScroll(int visibleHeight, View videoContainer) {

    }

    @Override
    public int getAdType() {
        int ext;
        // Maps the material type to the shared ad type: 1 gives 3, 2 gives 1, 3 gives 2, and
        // anything else gives 4.
        switch (nativeAd.getMaterialType()) {
            case 1:
                ext = 3;
                break;
            case 2:
                ext = 1;
                break;
            case 3:
                ext = 2;
                break;
            default:
                ext = 4;
                break;
        }
        return ext;
    }

    @Override
    public String getTitle() {
        // The title is the ad description, the same text getDescription returns.
        return nativeAd.getAdDescription();
    }

    @Override
    public String getIconUrl() {
        return nativeAd.getAppIconUrl();
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public String getBrandName() {
        return nativeAd.getAdSource();
    }

    @Override
    public String getDescription() {
        return nativeAd.getAdDescription();
    }

    @Override
    public String getImageUrl() {
        // Image URL, width and height all come from the first image. An empty list gives an empty
        // URL and sizes of 0.
        if (nativeAd.getImageList().size() > 0) {
            return nativeAd.getImageList().get(0).getImageUrl();
        } else {
            return "";
        }
    }

    @Override
    public int getImageWidth() {
        if (nativeAd.getImageList().size() > 0) {
            return nativeAd.getImageList().get(0).getWidth();
        } else {
            return 0;
        }
    }

    @Override
    public int getImageHeight() {
        if (nativeAd.getImageList().size() > 0) {
            return nativeAd.getImageList().get(0).getHeight();
        } else {
            return 0;
        }
    }

    @Override
    public List<String> getImgList() {
        // Builds a new list on each call, which is empty when the ad has no images.
        ArrayList<String> imgList = new ArrayList<>();
        if (nativeAd.getImageList().size() > 0) {
            for (KsImage image : nativeAd.getImageList()) {
                imgList.add(image.getImageUrl());
            }
        }
        return imgList;
    }

    @Override
    public boolean isDownloadApp() {
        // Interaction type 1 marks a download ad; every other value counts as not a download.
        if (nativeAd.getInteractionType() == 1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void preLoadVideo() {

    }


    @Override
    public void recordImpression(ViewGroup adContain, View shakeView) {
        // The container and, when present, the shake view are registered as the views that trigger
        // clicks.
        super.recordImpression(adContain, false);
        List<View> clickViews = new ArrayList<>();
        clickViews.add(adContain);
        if (shakeView != null) {
            clickViews.add(shakeView);
        }

        nativeAd.registerViewForInteraction(adContain, clickViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View v, KsNativeAd ad) {
                // A click is reported with adIndex and lastTouchDownXY before adItemListener hears
                // of it. A null ad skips both steps.
                if (ad != null) {
                    reportListener.nativeAdOnClicked(v.getContext(), adIndex, lastTouchDownXY);
                    if (adItemListener != null) {
                        adItemListener.onAdClick();
                    }
                }
            }

            @Override
            public void onAdShow(KsNativeAd ad) {
                // The show report uses the item's adContain field, not the method parameter.
                // reportedShow stops repeated show callbacks from reporting again.
                if (ad != null && !reportedShow) {
                    reportedShow = true;
                    reportListener.nativeAdReportOnShow(NativeAdItemWrapper.this.adContain.getContext(), adIndex);
                    Log.i("KsNativeAdItem", "onAdShow");
                }
            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener downloadConfirmListener) {
                Log.i("KsNativeAdItem", "handleDownloadDialog");
                return false;
            }
        });
    }

    @Override
    public AdPlatformLogo getAdPlatformLogo() {
        // The logo bitmap comes from the SDK's getSdkLogo.
        AdPlatformLogo adPlatformLogo = new AdPlatformLogo();
        adPlatformLogo.adPlatformLogoBitmap = nativeAd.getSdkLogo();
        return adPlatformLogo;
    }

}
