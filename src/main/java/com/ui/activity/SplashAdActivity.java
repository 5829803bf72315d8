/*
 * Shows a third-party splash ad at launch and then leaves for the main screen. onCreate requests
 * the app config, and the object handed to the callback's onFailure decides the route: no splash,
 * a NordaRia ad that falls back to a TT ad if it fails, a TT ad, or the main screen directly.
 * Every route ends in navigateToMain, which may start MainActivity and always finishes this
 * activity. The paused flag is shared by the lifecycle methods and the ad callbacks, so once the
 * screen has gone to the background, coming back leaves it instead of waiting on the ad. The
 * static adCloseListener lets a caller be told when an ad appears.
 */
package com.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.dalneno.adSdk.AdSetting;
import com.dalneno.adSdk.NordaRia;
import com.dalneno.adSdk.adListener.SplashAdListener;
import com.ui.activity.basis.BaseActivity;

import nordaria.ad.AdHelper;
import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;
import nordaria.statusbar.StatusBarUtil;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ConfigDto;
import alrenia.fanmugua.www.util.AppInitializer;
import com.brivirix.dalneno.AdClickHelper;
import alrenia.fanmugua.www.util.NovelHelper;

import java.util.HashMap;
import java.util.Map;

import lib.util.rapid.DisplayUtil;
import lib.util.rapid.FileUtil;
import lib.util.rapid.Logger;
import lib.util.rapid.ToastUtils;

/**
 * 闪屏页＜第三方广告SDK＞
 */

public class SplashAdActivity extends BaseActivity {
    /**
     * Either SDK's splash view is placed here, and its measured size sets the TT ad slot size.
     */
    private FrameLayout splashContainer;
    /**
     * Created on first use in loadDalnenoSplashAd and released in onDestroy.
     */
    private NordaRia nordaRia;
    /**
     * Set to true only in onPause and never reset, so after any trip to the background onResume
     * navigates away and onAdDismissed no longer does.
     */
    private boolean paused = false;  //是否暂停（暂停回到前台时，才进入主页面）

    /**
     * Read from the "intent_data_key_ad_id" extra in loadDalnenoSplashAd, so it stays null on the
     * other routes; navigateToMain shows a network toast when it is exactly "".
     */
    String adId;
    /**
     * Kept hidden until one of the two SDKs reports a shown ad.
     */
    View bottomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        StatusBarUtil.setTransparentStatusBar(this);
        NovelHelper.setFullScreenUi(this);

        bottomView = findViewById(R.id.view_bottom);
        splashContainer = (FrameLayout) findViewById(R.id.splash_container);

        // Nothing is shown until the config request answers, because every route starts from its
        // callback.
        requestConfig(this);
    }

    private void requestConfig(Context context) {
        Map<String, Object> params = new HashMap();
        params.put("type","");
        // The request is tagged with this activity's string form and sent with setSilent(false).
        HttpRequestHelper.RequestBuilder builder = HttpRequestHelper.RequestBuilder.newInstance().setTag(context.toString())
            .setParams(params).setSilent(false).setCallback(new HttpCallback() {
                @Override
                public void onFailure(Object data) {
                    // The checks run in a fixed order, so isNoSplash wins over both ad flags, and
                    // when both ad flags are true the NordaRia ad is tried first. A null result or
                    // no flag set goes straight to the main screen.
                    ConfigDto configDto = (ConfigDto) data;
                    if (configDto != null) {
                        if (configDto.isNoSplash()) {
                            navigateToMain();
                        } else if (configDto.isYlhSplashAd()) {
                            loadDalnenoSplashAd();
                        } else if (configDto.isTTSplashAd()) {
                            loadTTSplashAd();
                        } else {
                            navigateToMain();
                        }
                    } else {
                        navigateToMain();
                    }
                }

                @Override
                public void onSuccess(ResponseBean responseBean) {
                    // A success response skips any ad and leaves at once.
                    navigateToMain();
                }
            });
        ApiRequests.getInstance().fetchConfig(builder);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This catches the case where the user left during the ad, for example through an ad
        // click, and then came back. Dismissal callbacks are ignored while paused, so this is the
        // one exit left.
        if (paused) {
            navigateToMain();
        }
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    protected void loadDalnenoSplashAd() {
        Logger.logTtad("NordaRia loadSplashAd");
        SplashAdListener nordaRiaListener = new SplashAdListener() {
            @Override
            public void onAdPresent() {
                // When a caller has registered adCloseListener, it is told that the ad appeared,
                // and the impression is logged only when no listener is set.
                if (adCloseListener != null) {
                    adCloseListener.onAdClose();
                } else {
                    NovelHelper.logAdImpression(mContext);
                }
                bottomView.setVisibility(View.VISIBLE);
                NovelHelper.showDebugToast("风灵开屏广告加载成功");
            }

            @Override
            public void onAdDismissed() {
                // While paused, leaving is left to onResume, so the main screen is not started
                // from the background.
                if (!paused) {
                    navigateToMain();
                }
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdFailed(String error) {
                // The failure is written to the log file and to the logger, and reported as ad
                // section "0", before the TT ad is tried as the fallback.
                String errerLog = "showSplashAd id=" + adId + "," + error;
                Log.e("xxx", errerLog);
                FileUtil.writeAdFailedLog(errerLog);
                Logger.logTtad(errerLog);
                NovelHelper.logAdSectionClick(mContext, "0", errerLog);
                loadTTSplashAd();
            }

            @Override
            public boolean onNordaRiaClickCallBack(String type, Object param) {
                // Ad clicks are passed to AdClickHelper, and its boolean result goes back to the
                // SDK.
                return AdClickHelper.handleClickCallback(SplashAdActivity.this,type, param);
            }
        };

        // Without intent extras there is no ad id, so no ad is requested.
        if (getIntent().getExtras() != null) {
            adId = getIntent().getExtras().getString("intent_data_key_ad_id");

            AdSetting setting =
                new AdSetting.Builder(adId).setAdContainer(splashContainer).setContext(this).build();
            if (null == nordaRia) {
                nordaRia = new NordaRia();
            }
            nordaRia.showSplashAd(setting, nordaRiaListener);
        } else {
            navigateToMain();
        }
    }

    protected void loadTTSplashAd() {
        Logger.logTtad("loadTTSplashAd");
        // Two pixels are added to the measured height before conversion, so a 2338 px tall
        // container gives h = 2340. The dp values set the express size, and the raw pixel values
        // set the image size.
        int w = StatusBarUtil.getViewWidth(splashContainer);
        int h = StatusBarUtil.getViewHeight(splashContainer) + 2;
        int expressViewWidth = DisplayUtil.px2dp(mActivity, w);
        int expressViewHeight = DisplayUtil.px2dp(mActivity, h);
        Logger.logTtad("expressViewWidth: " + expressViewWidth + " ,expressViewHeight: " + expressViewHeight);
        Logger.logTtad("width: " + w + " ,height: " + h);
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        AdSlot adSlot = new AdSlot.Builder()
            .setCodeId("")
            .setSupportDeepLink(true)  //是否支持DeepLink,true支持唤起
            .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)  //模板广告需要设置期望个性化模板广告的大小,单位dp,代码位是否属于个性化模板广告，请在穿山甲平台查看
            .setImageAcceptedSize(w, h) //这个参数设置即可，不影响个性化模板广告的大小
            .build();
        // Each outcome of the load ends in navigateToMain, except a shown ad, which leaves later
        // through its time-over or skip callback.
        TTAdNative.SplashAdListener listener = new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                String errMsg = "TT loadSplashAd onError," + "code:" + code + " ; message:" + message + "" + "";
                Logger.logTtad(errMsg);
                NovelHelper.logAdSectionClick(mContext, "0", errMsg);
                navigateToMain();
                // The retry tip is shown only when a caller registered adCloseListener.
                if (adCloseListener != null) {
                    NovelHelper.showVideoRetryTip();
                }
            }

            @Override
            public void onTimeout() {
                Logger.logTtad("loadTTSplashAd " + "开屏广告加载超时");
                navigateToMain();
                if (adCloseListener != null) {
                    NovelHelper.showVideoRetryTip();
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Logger.logTtad("loadTTSplashAd " + "开屏广告请求成功");
                if (ad == null) {
                    navigateToMain();
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();

                // The ad view is attached only if the view and the container exist and the
                // activity is not already finishing. Otherwise it leaves at once.
                if (view != null && splashContainer != null && !isFinishing()) {
                    // A View can have only one parent, so it is detached from any old parent
                    // first, or addView would throw IllegalStateException.
                    splashContainer.removeAllViews();
                    if (view.getParent()!= null){
                        ((ViewGroup)view.getParent()).removeView(view);
                    }
                    //把SplashView 添加到ViewGroup中
                    splashContainer.addView(view);
                    bottomView.setVisibility(View.VISIBLE);
                    NovelHelper.showDebugToast("穿山甲开屏广告加载成功");

                    // This uses the same listener-or-impression rule as the NordaRia path.
                    if (adCloseListener != null) {
                        adCloseListener.onAdClose();
                    } else {
                        NovelHelper.logAdImpression(mContext);
                    }

                    //设置SplashView的交互监听器
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            Logger.logTtad("SplashAd onAdClicked");
                        }

                        @Override
                        public void onAdTimeOver() {
                            Logger.logTtad("SplashAd onAdTimeOver");
                            // A finished countdown or a skip leaves the screen, while a click only
                            // logs.
                            navigateToMain();
                        }

                        @Override
                        public void onAdShow(View view, int i) {
                            Logger.logTtad("SplashAd onAdShow");
                        }

                        @Override
                        public void onAdSkip() {
                            Logger.logTtad("SplashAd onAdSkip");
                            navigateToMain();
                        }
                    });
                } else {
                    navigateToMain();
                }
            }
        };

        // If nothing loads within 3000 ms, onTimeout is called.
        mTTAdNative.loadSplashAd(adSlot, listener, 3000);
    }

    private void navigateToMain() {
        if ("".equals(adId)) {
            ToastUtils.showShortToast("网络似乎有问题，请稍后重试");
        }
        // MainActivity is started only while AppInitializer.initialized is false, and this screen
        // is finished in both cases.
        if (!AppInitializer.initialized) {
            MainActivity.start(this);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (this.nordaRia != null) {
            this.nordaRia.onDestroy();
        }
        // The static listener is cleared here so it does not outlive this activity.
        if (adCloseListener != null) {
            adCloseListener = null;
        }
        super.onDestroy();
    }

    /**
     * Callers set this before opening the screen. While it is non-null, a shown ad calls onAdClose
     * instead of logging an impression, and TT errors show a retry tip.
     */
    public static AdHelper.RewardAdCallback adCloseListener;
}
