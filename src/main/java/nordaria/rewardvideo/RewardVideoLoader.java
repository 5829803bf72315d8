/*
 * Loads one reward video ad through the TT SDK, shows it as soon as it arrives, and passes
 * playback events on to a RewardAdCallback. load stores the activity and callback in fields,
 * creates a TTAdNative and calls loadAd. The load listener then does one of two things. On error
 * it reports the failure, and for a SplashRewardCallback it falls back to RewardSplashActivity. On
 * success it attaches interaction and download listeners to the ad and calls showAd. The fields
 * activity, callback and rewardVerified are shared between the request and the later listener
 * calls, so a new load on the same instance replaces them.
 */
package nordaria.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ui.activity.RewardSplashActivity;

import nordaria.ad.AdHelper.ErrorReportCallback;
import nordaria.ad.AdHelper.RewardAdCallback;
import nordaria.ad.AdHelper.SplashRewardCallback;
import nordaria.dialog.LoadingDialogHelper;

import alrenia.fanmugua.www.util.NovelHelper;
import alrenia.fanmugua.www.util.PrefsHelper;

import lib.util.rapid.Logger;

public class RewardVideoLoader {

    private Activity activity;
    private TTAdNative adNative;
    private TTRewardVideoAd rewardVideoAd;
    private RewardAdCallback callback;
    private boolean ready = false;

    /**
     * codeId picks the ad slot and is also the key for the PrefsHelper timestamp written on close
     * and on error code 102006; section only goes into the failure click log.
     */
    public void load(Activity context, final String codeId, final String section, RewardAdCallback callback) {
        activity = context;
        this.callback = callback;

        TTAdManager ttAdManager = AdManagerHolder.getAdManager();
        TTAdManager mTTAdManager = AdManagerHolder.getAdManager();
        mTTAdManager.requestPermissionIfNecessary(activity);
        // The native loader is created for each load call and stored in adNative, which loadAd
        // relies on; calling loadAd before load would fail on a null adNative.
        adNative = ttAdManager.createAdNative(activity.getApplicationContext());
        //预加载广告
        loadAd(activity, codeId, section, 1);
    }
    /**
     * Set true by the first onDownloadActive and reset by onIdle.
     */
    private boolean downloading = false;
    TTRewardVideoAd.RewardAdInteractionListener interactionListener;
    TTAppDownloadListener downloadListener;
    /**
     * Cleared when each ad loads and set by onRewardVerify; onAdClose reads it to decide whether
     * callback.onReward fires.
     */
    boolean rewardVerified;

    /**
     * Builds a LOAD-type request that carries only codeId, and hands the result to an anonymous
     * listener that captures codeId and section.
     */
    private void loadAd(Context context, final String codeId, final String section, final int orientation) {
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setAdLoadType(TTAdLoadType.LOAD)
                .setCodeId(codeId)
                .build();
        //请求广告，对请求回调的广告作渲染处理
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The loading dialog is dismissed first so it does not stay on screen after a
                // request that has already failed.
                LoadingDialogHelper.dismissDialog();
                String msg = "TT loadRewardVideoAd onError,"
                        + "code:" + code + " ; message:" + message + " ; adId:" + codeId;
                NovelHelper.showDebugToast(msg);
                Logger.logTtad(msg);
                NovelHelper.logAdSectionClick(activity, section, msg);
                // An ErrorReportCallback receives the same message that was toasted, logged and
                // recorded for the section.
                if (callback instanceof ErrorReportCallback) {
                    ((ErrorReportCallback) callback).onAction(msg);
                }
                // A SplashRewardCallback gets a second attempt through RewardSplashActivity with
                // the same callback; any other callback only leads to a retry tip.
                if (callback instanceof SplashRewardCallback) {
                    RewardSplashActivity.startReward(activity, "101864", callback);
                } else {
                    NovelHelper.showAdRetryTip();
                }

                // For SDK error code 102006 the slot's timestamp is written, just as it is when an
                // ad closes.
                if (102006 == code) {
                    PrefsHelper.setTimestamp(activity, codeId);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The ad is stored so showAd can reach it, and the flag left over from an earlier
                // ad is reset.
                rewardVideoAd = ad;
                rewardVerified = false;
                interactionListener = new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        // The loading dialog is closed only once the ad is actually on screen, not
                        // when it loads.
                        LoadingDialogHelper.dismissDialog();
                    }

                    @Override
                    public void onVideoError() {
                        String msg = "TT loadRewardVideoAd onVideoError, adId:" + codeId;
                        NovelHelper.showDebugToast(msg);
                        if (callback instanceof ErrorReportCallback) {
                            ((ErrorReportCallback) callback).onAction(msg);
                        }
                        if (callback instanceof SplashRewardCallback) {
                            RewardSplashActivity.startReward(activity, "101864", callback);
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String message) {
                        // Each call overwrites the flag, so the last result before close decides;
                        // amount and name are not used.
                        rewardVerified = rewardVerify;
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        // The timestamp is written on every close, whether or not a reward was
                        // earned.
                        PrefsHelper.setTimestamp(activity, codeId);
                        // onAdClose always reaches the callback before onReward, and onReward
                        // fires only if onRewardVerify reported true before this close.
                        if (callback != null) {
                            callback.onAdClose();
                        }
                        if (rewardVerified) {
                            if (callback != null) {
                                callback.onReward();
                            }
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (callback != null) {
                            callback.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (callback != null) {
                            callback.onVideoComplete();
                        }
                    }
                };
                // Both listeners are attached before showAd runs.
                rewardVideoAd.setRewardAdInteractionListener(interactionListener);
                downloadListener = new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        downloading = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        // The flag only changes on the first active progress event; later progress
                        // events just log.
                        if (!downloading) {
                            downloading = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                    }
                };
                //设置下载监听回调
                rewardVideoAd.setDownloadListener(downloadListener);
                // The ad is shown directly from the load callback; the two cached callbacks below
                // do nothing.
                showAd();
                NovelHelper.showDebugToast("穿山甲激励视频加载成功");
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {


            }
        });
    }

    private void showAd() {
        // The stored ad is shown once and the field is then cleared, so a second call without a
        // new load does nothing.
        if (rewardVideoAd != null) {
            //该方法直接展示广告
            rewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            rewardVideoAd = null;
        }
    }


}
