/*
 * Adapts a NativeUnifiedADData native ad to the NativeAdItem interface. The getters pass the ad's
 * text, images and type through, and the bind methods place the ad into view groups the caller
 * supplies. The clickBound flag picks one of two click paths. When it is true, bindAdToView hands
 * click handling to the SDK through a NativeAdContainer; when it is false, recordImpression
 * attaches clickListener to the container and the shake view instead. bindVideoView inflates one
 * video layout per item on its first call, reuses it afterwards and forwards media events to
 * adItemListener, while notifyDownloadStatus turns the ad's app status into onDownloadListener
 * callbacks until destroy clears that listener.
 */
package nordaria.nativead;

import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalneno.adSdk.adPlatform.NativeAdItem;
import com.dalneno.felinksdk.R;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class AdItem extends NativeAdItem {

    public NativeUnifiedADData nativeUnifiedAd;
    /**
     * Chooses the click path and is set through setClickBound. When true, bindAdToView binds
     * through the SDK; when false, recordImpression sets clickListener instead.
     */
    public boolean clickBound = false;
    /**
     * Inflated on the first bindVideoView call and reused afterwards, so one item keeps a single
     * media view across rebinds.
     */
    public ViewGroup videoContainer;
    public ViewGroup posterContainer;
    public ImageView posterImage;
    public MediaView mediaView;

    public AdItem(NativeUnifiedADData nativeUnifiedAd, int adIndex) {
        this.nativeUnifiedAd = nativeUnifiedAd;
        this.adIndex = adIndex;
    }

    @Override
    public void bindAdToView(ViewGroup adContainerView, List<View> clickViews) {
        // Does nothing unless clickBound is true, because with it false the listener set in
        // recordImpression handles clicks.
        if (!clickBound || adContainerView == null) {
            return;
        }

        // Needs exactly one child, and that child must be a ViewGroup. With zero, two or more
        // children, or a single plain View, it only logs and binds nothing.
        if (adContainerView.getChildCount() == 1 && adContainerView.getChildAt(0) instanceof ViewGroup) {
            // After a first wrap the single child is already a NativeAdContainer, so a repeated
            // call binds to it directly instead of nesting another container.
            if (adContainerView.getChildAt(0) instanceof NativeAdContainer) {
                nativeUnifiedAd.bindAdToView(adContainerView.getContext(), (NativeAdContainer) adContainerView.getChildAt(0), null, clickViews);
            } else {
                // Otherwise wraps the caller's layout. For example, a FrameLayout holding a
                // LinearLayout becomes FrameLayout, then NativeAdContainer, then the LinearLayout,
                // and the LinearLayout keeps its own layout params.
                NativeAdContainer nativeAdContainer = (NativeAdContainer) LayoutInflater.from(adContainerView.getContext()).inflate(R.layout.gdt_container_layout, null);
                List<Pair<View, ViewGroup.LayoutParams>> layoutParams = new ArrayList<>();
                for (int i = 0; i < adContainerView.getChildCount(); i++) {
                    View childView = adContainerView.getChildAt(i);
                    ViewGroup.LayoutParams params = childView.getLayoutParams();
                    layoutParams.add(new Pair<>(childView, params));
                }
                // Children must leave the old parent before addView, because Android throws when a
                // view that still has a parent is added again. The pairs collected above keep each
                // child's params for the re-add.
                adContainerView.removeAllViews();
                for (int i = 0; i < layoutParams.size(); i++) {
                    nativeAdContainer.addView(layoutParams.get(i).first, layoutParams.get(i).second);
                }
                adContainerView.addView(nativeAdContainer);

                nativeUnifiedAd.bindAdToView(adContainerView.getContext(), nativeAdContainer, null, clickViews);
            }
        } else {
            Log.d("xxx", "GDT 自渲染2.0接入要求传入的视图下套一个空的ViewGroup布局,详见demo工程");
        }
    }

    @Override
    public void bindVideoView(ViewGroup videoContainerView, boolean playVideoInNonWifNetwork) {
        if (videoContainer == null) {
            videoContainer = (ViewGroup) LayoutInflater.from(videoContainerView.getContext()).inflate(R.layout.feed_video_gdt_layout, null);
        }
        // Detaches the reused layout from whatever container held it before. removeAllViews also
        // clears any siblings in that old parent.
        if (videoContainer.getParent() != null) {
            ((ViewGroup) videoContainer.getParent()).removeAllViews();
        }
        if (videoContainer.getParent() == null) {
            posterContainer = videoContainer.findViewById(R.id.img_poster_contain);
            posterImage = videoContainer.findViewById(R.id.img_poster);
            // The poster area is hidden so only the media view shows.
            if (posterContainer != null) {
                posterContainer.setVisibility(View.GONE);
            }
            // The target is emptied first, so the video layout becomes its only child, at full
            // width and content height.
            videoContainerView.removeAllViews();
            videoContainerView.addView(videoContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            mediaView = videoContainer.findViewById(R.id.gdt_media_view);
            // Video starts muted; the autoplay policy value is handed to the SDK unchanged.
            VideoOption option = new VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(0).build();

            // The media view is rebound on every call. Only loaded, start, pause, resume,
            // completed and error events reach adItemListener; init, loading, ready, clicked and
            // stop are only logged.
            nativeUnifiedAd.bindMediaView(mediaView, option, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                    Log.d("xxx", "GDT onVideoInit: ");
                }

                @Override
                public void onVideoLoading() {
                    Log.d("xxx", "GDT onVideoLoading: ");
                }

                @Override
                public void onVideoReady() {
                    Log.d("xxx", "GDT onVideoReady: ");
                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    Log.d("xxx", "GDT onVideoLoaded: ");
                    if (adItemListener != null) {
                        adItemListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoStart() {
                    Log.d("xxx", "GDT onVideoStart: ");
                    if (adItemListener != null) {
                        adItemListener.onVideoStart();
                    }
                }

                @Override
                public void onVideoPause() {
                    Log.d("xxx", "GDT onVideoPause: ");
                    if (adItemListener != null) {
                        adItemListener.onVideoPause();
                    }
                }

                @Override
                public void onVideoResume() {
                    Log.d("xxx", "GDT onVideoResume: ");
                    if (adItemListener != null) {
                        adItemListener.onVideoResume();
                    }
                }

                @Override
                public void onVideoClicked() {
                    Log.d("xxx", "GDT onVideoClicked: ");
                }

                @Override
                public void onVideoCompleted() {
                    Log.d("xxx", "GDT onVideoCompleted: ");
                    if (adItemListener != null) {
                        adItemListener.onVideoCompleted();
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    Log.d("xxx", "GDT onVideoError: " + adError.toString());
                    if (adItemListener != null) {
                        // The error is flattened to its code and message joined by a colon, so
                        // code 12 with message timeout arrives as "12:timeout".
                        adItemListener.onVideoError(adError.getErrorCode() + ":" + adError.getErrorMsg());
                    }
                }

                @Override
                public void onVideoStop() {
                    Log.d("xxx", "GDT onVideoStop: ");
                }
            });
        }

    }


    @Override
    public int getAdType() {
        int ext;
        // Maps the SDK pattern type to the shared ad type: 1 and 4 both give 1, 2 gives 3, 3 gives
        // 2, and any other value, such as 0, falls through to 4.
        switch (nativeUnifiedAd.getAdPatternType()) {
            case 1:
                ext = 1;
                break;
            case 2:
                ext = 3;
                break;
            case 3:
                ext = 2;
                break;
            case 4:
                ext = 1;
                break;
            default:
                ext = 4;
                break;
        }
        return ext;
    }

    @Override
    public String getTitle() {
        return nativeUnifiedAd.getTitle();
    }

    @Override
    public String getIconUrl() {
        return nativeUnifiedAd.getIconUrl();
    }

    @Override
    public String getLogoUrl() {
        return "";
    }

    @Override
    public String getBrandName() {
        return "";
    }

    @Override
    public String getDescription() {
        return nativeUnifiedAd.getDesc();
    }

    @Override
    public String getImageUrl() {
        return nativeUnifiedAd.getImgUrl();
    }

    /**
     * This ad exposes no image size, so width and height are both reported as 0.
     */
    @Override
    public int getImageWidth() {
        return 0;
    }

    @Override
    public int getImageHeight() {
        return 0;
    }

    @Override
    public List<String> getImgList() {
        return nativeUnifiedAd.getImgList();
    }

    @Override
    public boolean isDownloadApp() {
        return nativeUnifiedAd.isAppAd();
    }

    @Override
    public void recordImpression(ViewGroup adContain, View shakeView) {
        // A null container returns before any impression is recorded.
        if (adContain  == null){
            return;
        }
        super.recordImpression(adContain, false);

        // Without SDK click binding, the container and the optional shake view get clickListener,
        // so taps still reach adItemListener.
        if (!clickBound) {
            adContain.setOnClickListener(clickListener);
            if (shakeView != null) {
                shakeView.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Only notifies adItemListener of the click. It does not call reportClick itself.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (adItemListener != null) {
                adItemListener.onAdClick();
            }
        }
    };

    @Override
    public void destroy() {
        // Clearing onDownloadListener makes any later notifyDownloadStatus call return at once.
        nativeUnifiedAd.destroy();
        onDownloadListener = null;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
        // Only resume reaches the SDK; onPause leaves the ad untouched.
        nativeUnifiedAd.resume();
    }

    @Override
    public void preLoadVideo() {

    }

    @Override
    public void onScroll(int visibleHeight, View videoContainer) {
    }

    public void setClickBound(boolean clickBound) {
        this.clickBound = clickBound;
    }

    @Override
    public AdPlatformLogo getAdPlatformLogo() {
        return new AdPlatformLogo();
    }

    /**
     * Both report methods identify the ad by adIndex. reportClick also passes lastTouchDownXY.
     */
    public void reportExposure(Context context) {
        reportListener.nativeAdReportOnShow(context, adIndex);
    }

    public void reportClick(Context context) {
        reportListener.nativeAdOnClicked(context, adIndex, lastTouchDownXY);
    }

    /**
     * Forwards the current app download status of the ad to the download listener.
     */
    public void notifyDownloadStatus() {
        if (onDownloadListener == null) {
            return;
        }
        // Only app ads report a status; any other ad gets no callback.
        if (nativeUnifiedAd != null && nativeUnifiedAd.isAppAd()) {
            // Codes 4 and 32 also pass the ad's current progress. A code outside the listed ones,
            // such as 64, produces no callback.
            switch (nativeUnifiedAd.getAppStatus()) {
                case 0:
                    onDownloadListener.onIdle();
                    break;
                case 1:
                    onDownloadListener.onInstalled();
                    break;
                case 2:
                    onDownloadListener.onNeedUpgrade();
                    break;
                case 4:
                    onDownloadListener.onDownloadActive(nativeUnifiedAd.getProgress());
                    break;
                case 8:
                    onDownloadListener.onDownloadFinished();
                    break;
                case 16:
                    onDownloadListener.onDownloadFailed();
                    break;
                case 32:
                    onDownloadListener.onDownloadPaused(nativeUnifiedAd.getProgress());
                    break;
                default:
                    break;
            }
        }
    }

}
