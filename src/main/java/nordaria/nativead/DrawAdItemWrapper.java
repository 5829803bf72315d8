/*
 * Wraps a KsDrawAd as a DrawFeedVideoAdItem. onBindView registers an interaction listener on the
 * ad, then adds the ad's own draw view to the container through the base class's addAdView.
 */
package nordaria.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.adSdk.adPlatform.item.DrawFeedVideoAdItem;
import com.kwad.sdk.api.KsDrawAd;

import java.util.List;

public class DrawAdItemWrapper extends DrawFeedVideoAdItem {

    public KsDrawAd drawAd;

    public DrawAdItemWrapper(KsDrawAd drawAd) {
        this.drawAd = drawAd;
    }

    /**
     * Asks the ad for a view on each call, using the given context.
     */
    public final View getDrawView(Context context){
        return drawAd.getDrawView(context);
    }

    @Override
    public void onBindView(ViewGroup adContainerView, List<View> clickableViewList, List<View> creativeViewList) {

        // Clicks and shows go to mReportListener first, then to mUserAdListener when one is set.
        // All video playback events are ignored.
        KsDrawAd.AdInteractionListener tempAdInteractionListener = new KsDrawAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                mReportListener.onAdClick();
                if (mUserAdListener != null) {
                    mUserAdListener.onAdClick();
                }
            }

            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onVideoPlayEnd() {

            }

            @Override
            public void onVideoPlayPause() {

            }

            @Override
            public void onVideoPlayError() {

            }

            @Override
            public void onVideoPlayResume() {

            }

            @Override
            public void onAdShow() {
                mReportListener.onAdShow();
                if (mUserAdListener != null) {
                    mUserAdListener.onAdShow();
                }
            }
        };
        // The listener is installed before the draw view is fetched and added, so it is already in
        // place when the view enters the container.
        drawAd.setAdInteractionListener(tempAdInteractionListener);
        super.addAdView(getDrawView(adContainerView.getContext()), adContainerView);
    }
}
