/*
 * Adapts an express ad view, which the platform SDK renders itself, to the NativeAdItem interface.
 * Binding for display and binding for video both move that one view into the container given, so
 * it sits in only one container at a time. Impressions go to the base class without the shake
 * view, and destroy releases the express view.
 */
package nordaria.nativead;

import android.view.View;
import android.view.ViewGroup;

import com.dalneno.adSdk.adPlatform.NativeAdItem;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a NativeExpressADView that renders itself. The text and image getters return empty values,
 * and getAdType is always 1.
 */
public class GdtNativeExpressAdItem extends NativeAdItem {


    public NativeExpressADView expressView;

    /**
     * adIndex and isNativeExpress are fields of NativeAdItem; this constructor sets both.
     */
    public GdtNativeExpressAdItem(NativeExpressADView expressView, int adIndex) {
        super();
        // a click listener is created here but never attached
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adItemListener != null) {
                    adItemListener.onAdClick();
                }
            }
        };
        // Marks this item as express in the base class.
        isNativeExpress = true;
        this.expressView = expressView;
        this.adIndex = adIndex;
    }

    @Override
    public void bindAdToView(ViewGroup adContainerView, List<View> clickViews) {
        // With a null expressView nothing happens and the container keeps its children; clickViews
        // is not used.
        if (expressView != null) {
            // Detaching from the old parent removes all of that parent's children, not just the
            // express view.
            if (expressView.getParent() != null) {
                ((ViewGroup) expressView.getParent()).removeAllViews();
            }
            // Always true after the step above; the target is emptied so the express view becomes
            // its only child.
            if (expressView.getParent() == null) {
                adContainerView.removeAllViews();
                adContainerView.addView(expressView);
            }
        }
    }

    @Override
    public void bindVideoView(ViewGroup videoContainerView, boolean playVideoInNonWifNetwork) {

        // Calling this after bindAdToView moves the same view out of the ad container into the
        // video container.
        if (expressView != null) {
            if (expressView.getParent() != null) {
                ((ViewGroup) expressView.getParent()).removeAllViews();
            }
            if (expressView.getParent() == null) {
                videoContainerView.removeAllViews();
                // Same move as bindAdToView; the express view also serves as the video view.
                videoContainerView.addView(expressView);
            }
        }
    }


    @Override
    public void recordImpression(ViewGroup adContain, View shakeView) {
        // The shakeView argument is not passed on; the base receives false in its place.
        super.recordImpression(adContain, false);

    }

    @Override
    public int getAdType() {
        return 1;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getIconUrl() {
        return "";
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
        return "";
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
    public int getImageHeight() {
        return 0;
    }

    @Override
    public List<String> getImgList() {
        // A new empty list on each call, so a caller that adds to it changes nothing here.
        return new ArrayList<>();
    }

    @Override
    public boolean isDownloadApp() {
        return false;
    }

    @Override
    public void destroy() {
        // Unlike the bind methods, this does not check expressView for null.
        expressView.destroy();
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
    public void onScroll(int itemHeight, View adView) {

    }

    @Override
    public AdPlatformLogo getAdPlatformLogo() {
        // Returns null rather than an empty logo, so callers must handle a missing logo.
        return null;
    }

}
