/*
 * Wraps a TTDrawFeedAd as a DrawFeedVideoAdItem. The getters pass the ad's button text,
 * description and title through. onBindView registers the given views for interaction and then
 * adds the ad's view to the container. Clicks, creative-button clicks and shows all go to
 * mReportListener, then to mUserAdListener when one is set.
 */
package nordaria.nativead;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.dalneno.adSdk.adPlatform.item.DrawFeedVideoAdItem;

import java.util.List;

public class TtDrawFeedAd extends DrawFeedVideoAdItem {
    public TTDrawFeedAd drawAd;

    public TtDrawFeedAd(TTDrawFeedAd drawAd) {
        this.drawAd = drawAd;
    }

    /**
     * The context is ignored; the ad supplies its own view.
     */
    public final View getDrawView(Context context) {
        return drawAd.getAdView();
    }

    @Override
    public String getAdButtonText() {
        return drawAd.getButtonText();
    }

    @Override
    public String getAdDescription() {
        return drawAd.getDescription();
    }

    @Override
    public String getAdTitle() {
        return drawAd.getTitle();
    }

    @Override
    public void onBindView(ViewGroup adContainerView, List<View> clickableViewList, List<View> creativeViewList) {
        // All three arguments must be non-null. If any is null, only an error is logged and no
        // view is added.
        if (adContainerView != null && clickableViewList != null && creativeViewList != null) {
            try {
                // A plain click and a creative-button click are reported the same way, as
                // onAdClick.
                drawAd.registerViewForInteraction(adContainerView, clickableViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        //广告被点击时回调
                        mReportListener.onAdClick();
                        if (mUserAdListener != null) {
                            mUserAdListener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        //广告创意按钮被点击时回调
                        mReportListener.onAdClick();
                        if (mUserAdListener != null) {
                            mUserAdListener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        //广告展示时回调
                        mReportListener.onAdShow();
                        if (mUserAdListener != null) {
                            mUserAdListener.onAdShow();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The view is added even when registration threw, because the exception is only
            // printed.
            super.addAdView(getDrawView(adContainerView.getContext()), adContainerView);
        }else {
            Log.e("xxxx","Tt adContainerView, clickViews, creativeViews can not be null");
        }
    }
}
