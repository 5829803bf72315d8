/*
 * Acts as the public entry point for every ad format. Each load or show method first returns
 * silently if the setting or listener is null. It then validates the setting and reports any
 * nonzero error code through the listener's failure callback, using the text from getErrorMsg.
 * Only when validation passes does it construct the matching loader. Full-screen, interstitial and
 * reward loaders are kept in fields so that a later show call can display them, and banners
 * collect in a list. Lifecycle calls reach only the banner, interstitial and reward objects.
 */
package com.dalneno.adSdk;

import android.app.Activity;

import com.dalneno.adSdk.ad.BannerAD;
import com.dalneno.adSdk.ad.ContentAllianceAd;
import com.dalneno.adSdk.ad.FullScreenVideoAd;
import com.dalneno.adSdk.ad.InteractionAd;
import com.dalneno.adSdk.ad.InterstitialAd;
import com.dalneno.adSdk.ad.RewardVideoAd;
import com.dalneno.adSdk.ad.SplashAD;
import com.dalneno.adSdk.adListener.BannerAdListener;
import com.dalneno.adSdk.adListener.ContentAllianceListener;
import com.dalneno.adSdk.adListener.DrawFeedVideoAdLoadListener;
import com.dalneno.adSdk.adListener.FlFullScreenVideoAdListener;
import com.dalneno.adSdk.adListener.InteractionAdListener;
import com.dalneno.adSdk.adListener.InterstitialAdListener;
import com.dalneno.adSdk.adListener.PreloadRewardVideoAdListener;
import com.dalneno.adSdk.adListener.RewardVideoAdListener;
import com.dalneno.adSdk.adListener.SplashAdListener;

import nordaria.base.DrawFeedAdLoader;
import nordaria.base.NativeAdLoader;

import java.util.ArrayList;

public class NordaRia {
    /**
     * Created on the first successful showBannerAd and only appended to. onDestroy destroys each
     * entry but never clears the list.
     */
    public ArrayList<BannerAD> bannerADS;
    /**
     * Each of these three fields holds the most recent loader of its kind. A new load call
     * overwrites the reference without destroying the previous object.
     */
    public InterstitialAd mInterstitialAd;
    public RewardVideoAd mRewardVideoAd;
    public FullScreenVideoAd mFullScreenVideoAd;

    /**
     * @brief 加载全屏视频广告
     * @param setting 广告配置信息，实例化 AdSetting 类，设置 setting 即可。
     * @param listener 广告回调监听，public interface FlFullScreenVideoAdListener 的实现。
     */
    public void loadFullScreenVideoAd(AdSetting setting, FlFullScreenVideoAdListener listener) {
        // If either argument is null, the method returns without any callback, so a null setting
        // goes unreported.
        if (setting == null || listener == null) {
            return;
        }
        boolean withCustomType = false;
        // The check with false plus true is shared by the full-screen, interstitial, reward,
        // content-alliance and interaction loads. Banner uses the one-argument form with false,
        // draw-feed and native use it with true, and splash has its own check.
        int checkErrorCode = setting.checkSetting(withCustomType, true);
        // Any nonzero code means the setting is invalid. The message goes to the listener, and no
        // loader is created.
        if(checkErrorCode != 0){
            String msg = setting.getErrorMsg(checkErrorCode);
            listener.onAdFailed(msg);
            return;
        }
        // The loader is stored before requestAd so that showFullScreenVideoAd can reach it even
        // while the request is still in flight.
        mFullScreenVideoAd = new FullScreenVideoAd(setting, listener);
        mFullScreenVideoAd.requestAd();
    }

    /**
     * Shows the ad only when getPresented() is true, then clears the flag so the same ad is not
     * shown twice. Otherwise it issues a new request on the same object instead of showing
     * anything. If no load has happened yet, it does nothing.
     */
    public void showFullScreenVideoAd(Activity activity){
        if (mFullScreenVideoAd != null){
            if (mFullScreenVideoAd.getPresented()) {
                mFullScreenVideoAd.showAd(activity);
                mFullScreenVideoAd.setPresented(false);
            }else{
                mFullScreenVideoAd.requestAd();
            }
        }
    }

    /**
     * @brief 加载 Draw 信息流视频广告
     * @param setting 广告配置信息，实例化 AdSetting 类，设置 setting 即可。
     * @param listener 广告回调监听，public interface DrawFeedVideoAdLoadListener 的实现。
     */
    public void loadDrawFeedVideoAd(AdSetting setting, Activity activity,DrawFeedVideoAdLoadListener listener) {
        if (setting == null || listener == null) {
            return;
        }

        boolean withCustomType = true;
        int checkErrorCode = setting.checkSetting(withCustomType);
        if(checkErrorCode != 0){
            String msg = setting.getErrorMsg(checkErrorCode);
            listener.onAdLoadFail(msg);
            return;
        }

        // This loader is local, so NordaRia keeps no reference to it and onDestroy cannot reach
        // it.
        DrawFeedAdLoader drawFeedAdLoader = new DrawFeedAdLoader(setting, listener);
        drawFeedAdLoader.requestAds(activity);
    }

    /**
     * @brief 加载插屏广告
     * @param setting 广告配置信息，实例化 AdSetting 类，设置 setting 即可。
     * @param listener 广告回调监听，public interface InterstitialAdListener 的实现。
     */
    public void loadInterstitialAd(AdSetting setting, InterstitialAdListener listener) {
        if (setting == null || listener == null) {
            return;
        }

        boolean withCustomType = false;
        int checkErrorCode = setting.checkSetting(withCustomType, true);
        if(checkErrorCode != 0){
            String msg = setting.getErrorMsg(checkErrorCode);
            listener.onAdFailed(msg);
            return;
        }

        mInterstitialAd = new InterstitialAd(setting, listener);
        mInterstitialAd.requestAd();

    }

    /**
     * @brief 显示插屏广告
     * @param activity
     */
    public void showInterstitialAd(Activity activity) {

        // Follows the same show-then-clear-flag, otherwise-re-request pattern as
        // showFullScreenVideoAd.
        if(mInterstitialAd != null){
            if (mInterstitialAd.getPresented()) {
                mInterstitialAd.showAd(activity);
                mInterstitialAd.setPresented(false);
            }else{
                mInterstitialAd.requestAd();
            }
        }
    }

    /**
     * @brief 加载激励视频广告
     * @param setting 广告配置信息，实例化 AdSetting 类，设置 setting 即可。
     * @param listener 广告回调监听，public interface RewardVideoAdListener 的实现。
     */
    public void loadRewardVideoAd(AdSetting setting, RewardVideoAdListener listener) {
        if (setting == null || listener == null) {
            return;
        }

        boolean withCustomType = false;
        int checkErrorCode = setting.checkSetting(withCustomType, true);
        if(checkErrorCode != 0){
            String msg = setting.getErrorMsg(checkErrorCode);
            listener.onAdFailed(msg);
            return;
        }

        mRewardVideoAd = new RewardVideoAd(setting, listener);
        mRewardVideoAd.requestAd();
    }

    /**
     * @brief 显示激励视频广告
     * @param activity
     */
    public void showRewardVideoAd(Activity activity) {
        if (mRewardVideoAd != null) {
            // The reward loader exposes readiness through isAdPresented and shows through
            // showRewardAd, not through getPresented and showAd.
            if (mRewardVideoAd.isAdPresented()) {
                mRewardVideoAd.showRewardAd(activity);
                mRewardVideoAd.setPresented(false);
            } else {
                mRewardVideoAd.requestAd();
            }
        }
    }


    /**
     * @brief 显示激励视频广告 - 多槽位支持
     * @param activity
     */
    public void showPreloadRewardVideoAd(Activity activity, PreloadRewardVideoAdListener listener) {
        // Unlike showRewardVideoAd, this method never re-requests. It reports status through
        // onShow instead: 3 when no reward loader exists, 2 when it is not ready. A null listener
        // turns both cases into silent no-ops.
        if (mRewardVideoAd == null) {
            if(listener != null)
            {
                listener.onShow(3, "Dalneno RewardVideoAd is null.");
            }
        } else {
            if (mRewardVideoAd.isAdPresented()) {
                // The listener is forwarded to showPreloadAd, and the ready flag is cleared
                // afterwards, just as in the other show path.
                mRewardVideoAd.showPreloadAd(activity, listener);
                mRewardVideoAd.setPresented(false);
            } else if (listener != null) {
                listener.onShow(2, "RewardVideoAd is not ready.");
            }
        }
    }

    /**
     * @brief 显示开屏广告
     * @param setting 广告配置信息，实例化 AdSetting 类，设置 setting 即可。
     * @param adListener 广告回调监听，public interface SplashAdListener 的实现。
     */
    public void showSplashAd(AdSetting setting, SplashAdListener adListener) {

        if (setting == null || adListener == null) {
            return;
        }

        // Splash settings use a separate validation routine instead of checkSetting.
        int checkErrorCode = setting.checkSettingForSplashAd();
        if(checkErrorCode != 0){
            String msg = setting.getErrorMsg(checkErrorCode);
            adListener.onAdFailed(msg);
            return;
        }

        // All work happens in the SplashAD constructor. The instance is not retained, so it cannot
        // be paused or destroyed from here.
        new SplashAD(setting, adListener);
    }

    /**
     * @brief 请求banner型广告
     * @param setting 广告配置信息，实例化 AdSetting 类，设置 setting 即可。
     * @param listener 广告回调监听，public interface BannerAdListener 的实现。
     */
    public void showBannerAd(AdSetting setting, BannerAdListener listener) {

        if (setting == null || listener == null) {
            return;
        }

        boolean withCustomType = false;
        int checkErrorCode = setting.checkSetting(withCustomType);
        if(checkErrorCode != 0){
            String msg = setting.getErrorMsg(checkErrorCode);
            listener.onAdFailed(msg);
            return;
        }

        // The BannerAD constructor starts its own request. The object is added to the list whether
        // or not its internal start checks passed, so onDestroy can reach every banner created
        // here.
        BannerAD bannerAD = new BannerAD(setting, listener);
        if (bannerADS == null) {
            bannerADS = new ArrayList<>();
        }
        bannerADS.add(bannerAD);
    }

    public void showContentAlliance(AdSetting setting, ContentAllianceListener listener){
        if (setting == null || listener == null) {
            return;
        }

        boolean withCustomType = false;
        int checkErrorCode = setting.checkSetting(withCustomType, true);
        if(checkErrorCode != 0){
            String msg = setting.getErrorMsg(checkErrorCode);
            listener.onAdFailed(msg);
            return;
        }

        // The constructor only prepares this loader, so loadContent must be called explicitly to
        // send the request.
        ContentAllianceAd contentAllianceAd = new ContentAllianceAd(setting, listener);
        contentAllianceAd.loadContent();
    }

    /**
     * 自渲染广告加载
     * @param setting 公司内部的广告配置参数如 ：聚合 id 类型 范围大小
     * @param nativeAdLoadListener 广告加载成功失败监听
     * 自定义广告加载 返回的NativeAdLoadListener
     */
    public void loadNativeAd(AdSetting setting, OnNativeAdLoadListener nativeAdLoadListener){
        if (setting == null || nativeAdLoadListener == null) {
            return;
        }

        boolean withCustomType = true;
        int checkErrorCode = setting.checkSetting(withCustomType);
        if(checkErrorCode != 0){
            String msg = setting.getErrorMsg(checkErrorCode);
            nativeAdLoadListener.onAdLoadFail(msg);
            return;
        }

        NativeAdLoader nativeAdLoader = new NativeAdLoader(setting);
        // Takes setting.firstLoad and setting.adCount directly from the setting. NordaRia does not
        // retain this loader.
        nativeAdLoader.requestNativeAds(setting.firstLoad, setting.adCount, nativeAdLoadListener);
    }


    /**
     * @brief 加载互动广告
     * @param setting 广告配置信息，实例化 AdSetting 类，设置 setting 即可。
     * @param listener 广告回调监听，public interface InteractionAdListener 的实现。
     */
    public void loadInteractionAd(AdSetting setting, InteractionAdListener listener) {

        if (setting == null || listener == null) {
            return;
        }

        boolean withCustomType = false;
        int checkErrorCode = setting.checkSetting(withCustomType, true);
        if(checkErrorCode != 0){
            String msg = setting.getErrorMsg(checkErrorCode);
            listener.onAdFailed(msg);
            return;
        }

        // The InteractionAd constructor does the loading, and the instance is not kept.
        new InteractionAd(setting, listener);
    }

    /**
     * Only the reward loader receives pause and resume. Other ad objects are unaffected.
     */
    public void onPause(){
        if(mRewardVideoAd != null){
            mRewardVideoAd.pause();
        }
    }

    public void onResume(){
        if(mRewardVideoAd != null){
            mRewardVideoAd.resume();
        }
    }

    /**
     * Destroys every tracked banner, then the interstitial and reward loaders. The full-screen
     * loader and the untracked splash, interaction, content, native and draw-feed loaders are not
     * touched here.
     */
    public void onDestroy() {
        if (bannerADS != null) {
            for (BannerAD bannerAD : bannerADS) {
                bannerAD.destroy();
            }
        }

        if(mInterstitialAd != null){
            mInterstitialAd.destroy();
        }

        if(mRewardVideoAd!=null){
            mRewardVideoAd.destroy();
        }
    }
}
