/*
 * Adapts a Dalneno sub-item to the NativeAdItem contract. The constructor copies the index and
 * extension fields, getAdType maps the content type codes, and the screenshot-based getters fall
 * back to 0, an empty string or an empty list. recordImpression must run before any click can be
 * reported, because it installs both listeners on the root and container views. The video, binding
 * and lifecycle hooks do nothing.
 */
package nordaria.nativead;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.adSdk.adPlatform.NativeAdItem;
import com.dalneno.adSdk.request.RequestResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Native ad item backed by a Dalneno sub-item, whose fields the getters read directly. Click
 * reports carry the last touch-down point captured by touchListener.
 */
public class DalnenoNativeAdItem extends NativeAdItem {

    public RequestResult.NordaRiaItem.NordaRiaSubItem subItem;

    /**
     * The index is stored as the inherited adIndex and sent with every click report, and extFields
     * is copied into the inherited nordaRiaExtendData.
     */
    public DalnenoNativeAdItem(RequestResult.NordaRiaItem.NordaRiaSubItem subItem, int index) {
        this.subItem = subItem;
        this.adIndex = index;
        this.nordaRiaExtendData = subItem.extFields;
    }

    @Override
    public void recordImpression(ViewGroup root, View containerView) {
        // With a null root no impression is recorded and no listener is installed, even when
        // containerView is given.
        if (root != null) {
            super.recordImpression(root, true);
            root.setOnClickListener(clickListener);
            root.setOnTouchListener(touchListener);
            if (containerView != null) {
                containerView.setOnClickListener(clickListener);
                containerView.setOnTouchListener(touchListener);
            }
        }
    }

    @Override
    public int getAdType() {
        int type = subItem.contentType;
        // The codes map 5 to 2, 3 to 4, 2 to 0 and 4 to 1. Any other value, such as 7, falls
        // through to 4, the same result as 3.
        if (type == 5) {
            return 2;
        } else if (type == 3) {
            return 4;
        } else if (type == 2) {
            return 0;
        } else if (type == 4) {
            return 1;
        }
        return 4;
    }

    @Override
    public AdPlatformLogo getAdPlatformLogo() {
        AdPlatformLogo adPlatformLogo = new AdPlatformLogo();
        adPlatformLogo.adPlatformLogo = subItem.adPlatformIcon;
        return adPlatformLogo;
    }

    @Override
    public String getLogoUrl() {
        return subItem.adPlatformIcon;
    }

    @Override
    public String getBrandName() {
        return subItem.adSourceMark;
    }

    @Override
    public boolean isDownloadApp() {
        // Only actionName 12 or 13 counts; every other value gives false.
        return subItem.actionName == 12 || subItem.actionName == 13;
    }

    @Override
    public String getTitle() {
        return subItem.title;
    }

    @Override
    public String getDescription() {
        return subItem.desc;
    }

    @Override
    public String getIconUrl() {
        return subItem.icon.src;
    }

    @Override
    public int getImageWidth() {
        // Width and height come from the first screenshot only; with null or empty screenshots
        // both are 0.
        if (subItem.screenshots != null && subItem.screenshots.size() > 0) {
            return subItem.screenshots.get(0).width;
        } else {
            return 0;
        }
    }

    @Override
    public int getImageHeight() {
        if (subItem.screenshots != null && subItem.screenshots.size() > 0) {
            return subItem.screenshots.get(0).height;
        } else {
            return 0;
        }
    }

    @Override
    public String getImageUrl() {
        if (subItem.screenshots != null && subItem.screenshots.size() > 0) {
            return subItem.screenshots.get(0).src;
        } else {
            // Returns an empty string, not null, when there are no screenshots.
            return "";
        }
    }

    @Override
    public List<String> getImgList() {
        // Returns a new list each call, holding the screenshot sources in order, or empty when
        // there are none.
        List<String> imgList = new ArrayList<>();
        if (subItem.screenshots != null && subItem.screenshots.size() > 0) {
            for (RequestResult.NordaRiaItem.NordaRiaSubItem.Screenshot item : subItem.screenshots) {
                imgList.add(item.src);
            }
        }
        return imgList;
    }

    @Override
    public void bindAdToView(ViewGroup container, List<View> clickViews) {

    }

    @Override
    public void bindVideoView(ViewGroup videoView, boolean isFullWidth) {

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
    public void onScroll(int dy, View videoView) {

    }

    @Override
    public void preLoadVideo() {

    }

    /**
     * Only ACTION_DOWN is stored, and move and up events leave the point unchanged, so a click
     * reports where its gesture began.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchDownXY[0] = event.getX();
                    lastTouchDownXY[1] = event.getY();
                    break;
            }
            // Returning false leaves the event unconsumed, so the view still handles it and the
            // click listener can fire.
            return false;
        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reports through the inherited reportListener with this item's index and the
            // touch-down point; no adItemListener callback is made here.
            reportListener.nativeAdOnClicked(v.getContext(), adIndex, lastTouchDownXY);
        }
    };
}
