/*
 * Loads native ads through NordaRia and renders the first returned item into a container the
 * caller supplies. showBannerAd stores the context, id and key in fields, builds a listener that
 * logs events and sends show reports, and then requests ads. The load callback attaches that
 * listener to the chosen item, binds the item and records an impression. Empty results and load
 * failures are both routed into the listener's onAdFailed.
 */
package com.brivirix.dalneno;

import android.content.Context;
import android.view.ViewGroup;

import com.dalneno.adSdk.AdSetting;
import com.dalneno.adSdk.NordaRia;
import com.dalneno.adSdk.OnNativeAdLoadListener;
import com.dalneno.adSdk.adListener.NativeAdListener;
import com.dalneno.adSdk.adPlatform.NativeAdItem;

import java.util.List;

import lib.util.rapid.Logger;

public class BannerAdHelper {

    /**
     * The listener reads these through BannerAdHelper.this when a callback fires, so a second
     * showBannerAd call on the same instance makes earlier ads report with the newer context, id
     * and key.
     */
    protected Context context;
    String adId;
    String adKey;

    /**
     * Loads one self-rendered ad and binds it into the container as a banner.
     */
    public void showBannerAd(Context context, final ViewGroup container, String adId, String adKey) {
        this.context = context;
        this.adId = adId;
        this.adKey = adKey;
        final NativeAdListener listener = new NativeAdListener() {
            @Override
            public void onAdPresent() {
                Logger.logTtad("DalnenoBanner onAdPresent");
                AdReporter.reportShow(BannerAdHelper.this.context, BannerAdHelper.this.adId, BannerAdHelper.this.adKey, 3);
            }

            @Override
            public void onAdFailed(String s) {
                Logger.logTtad("DalnenoBanner onAdFailed :" + s);
            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdClick() {
                Logger.logTtad("DalnenoBanner onAdClick");
                // Clicks are also sent through reportShow, with extentype 4 instead of the 3 used
                // on presentation.
                AdReporter.reportShow(BannerAdHelper.this.context, BannerAdHelper.this.adId, BannerAdHelper.this.adKey, 4);
            }

            @Override
            public boolean onNordaRiaClickCallBack(String adUrl, Object extendData) {
                // The answer comes from AdClickHelper, whose body returns false.
                return AdClickHelper.handleClickCallback(BannerAdHelper.this.context, adUrl, extendData);
            }

            @Override
            public void onADError(String s) {
                Logger.logTtad("DalnenoBanner call onADError:" + s);
            }

            @Override
            public void onVideoLoad() {
                Logger.logTtad("DalnenoBanner call onVideoLoad");
            }

            @Override
            public void onVideoStart() {
                Logger.logTtad("DalnenoBanner call onVideoStart");
            }

            @Override
            public void onVideoPause() {
                Logger.logTtad("DalnenoBanner call onVideoPause");
            }

            @Override
            public void onVideoResume() {
                Logger.logTtad("DalnenoBanner call onVideoResume");
            }

            @Override
            public void onVideoCompleted() {
                Logger.logTtad("DalnenoBanner call onVideoCompleted");
            }

            @Override
            public void onVideoError(String s) {
                Logger.logTtad("DalnenoBanner call onVideoError ：" + s);
            }
        };
        new NordaRia().loadNativeAd(new AdSetting.Builder(adId).setContext(context).build(), new OnNativeAdLoadListener() {
            @Override
            public void onAdLoad(List<? extends NativeAdItem> nativeAdItems) {
                // A null or empty list is handled like a load failure, so the listener logs it and
                // nothing is indexed.
                if (nativeAdItems == null || nativeAdItems.isEmpty()) {
                    listener.onAdFailed("load ad is null");
                    return;
                }
                // Only the first item is used, and any further items are ignored.
                NativeAdItem item = nativeAdItems.get(0);
                // The listener is attached first, and binding and impression recording then follow
                // in that order on the same container.
                item.setAdItemListener(listener);
                item.bindAdToView(container, null);
                item.recordImpression(container, null);
            }

            @Override
            public void onAdLoadFail(String errorMsg) {
                listener.onAdFailed(errorMsg);
            }
        });
    }

}
