/*
 * Wraps a Baidu NativeResponse as a NativeAdItem, passing most getters straight through and
 * classifying the ad by material type and image count. recordImpression reports the impression to
 * both the base class and the response and installs the click handler. bindVideoView inflates a
 * video layout once and moves it into the given container. Pause, resume, scroll and destroy reach
 * the NativeViewManager only after both bindVideoView and setVideoController have run.
 */
package nordaria.nativead;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.dalneno.adSdk.adPlatform.NativeAdItem;
import com.dalneno.felinksdk.R;

import nordaria.ads.NativeViewManager;

import java.util.List;

/**
 * 百度原生广告（信息流）
 */

public class NativeAdWrapper extends NativeAdItem {

    public NativeResponse nativeResponse;
    /**
     * This field is set only by bindVideoView, and while it is null the lifecycle and scroll calls
     * do nothing.
     */
    public XNativeView nativeView;
    public ViewGroup videoContainer;
    /**
     * Checked before bindVideoView posts its delayed task.
     */
    public boolean renderPending = false;
    /**
     * Set through setVideoController; the lifecycle methods need both this field and nativeView to
     * be non-null.
     */
    public NativeViewManager videoController;

    public NativeAdWrapper(NativeResponse nativeResponse, int index) {
        this.adIndex = index;
        this.nativeResponse = nativeResponse;
    }

    @Override
    public void recordImpression(ViewGroup root, View containerView) {
        if (root != null) {
            super.recordImpression(root, true);
            // The SDK is told of the impression on the same root view that receives the click
            // listener.
            nativeResponse.recordImpression(root);
            root.setOnClickListener(clickListener);
            if (containerView != null) {
                containerView.setOnClickListener(clickListener);
            }
        }
    }

    @Override
    public int getAdType() {
        // The checks run in order: video material first, then more than two multi-picture URLs,
        // then a non-empty main image URL. For example, two picture URLs plus an image URL gives
        // AD_TYPE_LARGE_PIC_AD, and a response matching none of these gives 0.
        if (nativeResponse.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
            return NativeAdItem.AD_TYPE_VIDEO;
        } else if (nativeResponse.getMultiPicUrls() != null && nativeResponse.getMultiPicUrls().size() > 2) {
            return NativeAdItem.AD_TYPE_GROUP_PIC_AD;
        } else if (!TextUtils.isEmpty(nativeResponse.getImageUrl())) {
            return NativeAdItem.AD_TYPE_LARGE_PIC_AD;
        } else {
            return 0;
        }
    }

    @Override
    public AdPlatformLogo getAdPlatformLogo() {
        AdPlatformLogo adPlatformLogo = new AdPlatformLogo();
        adPlatformLogo.adPlatformLogo = nativeResponse.getBaiduLogoUrl();
        return adPlatformLogo;
    }

    public void setVideoController(NativeViewManager videoController) {
        this.videoController = videoController;
    }

    @Override
    public String getLogoUrl() {
        return nativeResponse.getAdLogoUrl();
    }

    @Override
    public String getBrandName() {
        return nativeResponse.getBrandName();
    }

    @Override
    public boolean isDownloadApp() {
        // All four app fields must be non-empty; a single empty or null value makes the result
        // false.
        return !TextUtils.isEmpty(nativeResponse.getAppVersion()) &&
                !TextUtils.isEmpty(nativeResponse.getPublisher()) &&
                !TextUtils.isEmpty(nativeResponse.getAppPrivacyLink()) &&
                !TextUtils.isEmpty(nativeResponse.getAppPermissionLink());
    }

    @Override
    public String getTitle() {
        return nativeResponse.getTitle();
    }

    @Override
    public String getDescription() {
        return nativeResponse.getDesc();
    }

    @Override
    public String getIconUrl() {
        return nativeResponse.getIconUrl();
    }

    @Override
    public int getImageWidth() {
        return nativeResponse.getMainPicWidth();
    }

    @Override
    public int getImageHeight() {
        return nativeResponse.getMainPicHeight();
    }

    @Override
    public String getImageUrl() {
        return nativeResponse.getImageUrl();
    }

    @Override
    public List<String> getImgList() {
        return nativeResponse.getMultiPicUrls();
    }

    @Override
    public void bindAdToView(ViewGroup container, List<View> clickViews) {

    }

    @Override
    public void bindVideoView(ViewGroup videoView, boolean isFullWidth) {
        // The layout is inflated once per item and reused on later binds of the same item.
        if (videoContainer == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(videoView.getContext());
            videoContainer = (ViewGroup) layoutInflater.inflate(R.layout.native_video_baidu_layout, null);
        }
        // If the container is still attached elsewhere, it is detached by clearing every child of
        // its old parent, because a view can have only one parent.
        if (videoContainer.getParent() != null) {
            ((ViewGroup) videoContainer.getParent()).removeAllViews();
        }
        if (videoContainer.getParent() == null) {
            // The container is attached and given the response only when the layout holds the
            // video view; otherwise videoView keeps its old children.
            nativeView = videoContainer.findViewById(R.id.baidu_feed_video_view);
            if (nativeView != null) {
                videoView.removeAllViews();
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                videoView.addView(videoContainer, new ViewGroup.LayoutParams(-1, -2));
                nativeView.setNativeItem(nativeResponse);
            }
        }

        if (!renderPending) {
            // The task runs 50 ms later and, when nativeView is set, logs with the item index.
            videoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (nativeView != null) {
                        Log.e("xxx", "baiduVideoView.render() " + adIndex);
                    }
                }
            }, 50);
        }
    }

    @Override
    public void destroy() {
        // Clearing the controller is skipped when the video view was never bound.
        if (nativeView != null) {
            if (videoController != null) {
                videoController.clear();
            }
        }
    }

    @Override
    public void onPause() {
        if (nativeView != null && videoController != null) {
            videoController.pause();
        }
    }

    @Override
    public void onResume() {
        if (nativeView != null && videoController != null) {
            videoController.resume();
        }
    }

    @Override
    public void onScroll(int dy, View videoView) {
        if (nativeView != null && videoController != null) {
            // Each scroll lets the controller choose which view to render.
            videoController.renderBestView();
        }
    }

    @Override
    public void preLoadVideo() {

    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The SDK handles the click first, then the report listener receives the index and the
            // last touch point.
            nativeResponse.handleClick(v);
            reportListener.nativeAdOnClicked(v.getContext(), adIndex, lastTouchDownXY);
            // adItemListener is optional; when it is null, only the SDK and the report listener
            // see the click.
            if (adItemListener != null) {
                adItemListener.onAdClick();
            }
        }
    };
}
