/*
 * Adapts one ad source to the SDK's BaseAdProvider contract, rendering interstitial, banner,
 * group-image banner, video banner, splash, native and reward-video ads from
 * RequestResult.NordaRiaItem data. Display methods load the first screenshot with Glide into a
 * SimpleTarget; only when it arrives are views filled, listeners bound and onAdPresent or
 * onAdReady fired, while a failed load reports onAdFailed. Every click funnels into
 * onNordaRiaClick, which tries a deep link, lets the listener take over, then launches the
 * installed app, downloads an APK or opens a web page, and reports tracking URLs. Per-instance
 * fields carry the interstitial and video items from load to show, so load must come first, and
 * onDestroy releases the popup, downloader and timer.
 */
package com.dalneno.adSdk.adPlatform;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalneno.adSdk.OnNativeAdLoadListener;
import com.dalneno.adSdk.adAction.InstallReporter;
import com.dalneno.adSdk.adAction.RewardVideoActivity;
import com.dalneno.adSdk.adAction.WebViewActivityForJS;
import com.dalneno.adSdk.adListener.AdListener;
import com.dalneno.adSdk.adListener.BannerAdListener;
import com.dalneno.adSdk.adListener.FlFullScreenVideoAdListener;
import com.dalneno.adSdk.adListener.InterstitialAdListener;
import com.dalneno.adSdk.adListener.PreloadRewardVideoAdListener;
import com.dalneno.adSdk.adListener.RewardVideoAdListener;
import com.dalneno.adSdk.adListener.SplashAdListener;
import com.dalneno.adSdk.request.GdtClickRequest;
import com.dalneno.adSdk.request.RequestResult;
import com.dalneno.felinksdk.R;
import com.dalneno.felinksdk.receiver.ReceiveService;

import nordaria.adconfig.DeepLinkHelper;
import nordaria.base.AdConfig;
import nordaria.base.BaseAdProvider;
import nordaria.nativead.DalnenoNativeAdItem;
import nordaria.util4.AdUtils;
import nordaria.util4.DownloadCallback;
import nordaria.util4.Downloader;
import nordaria.util4.FileNameUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance serves all ad types from this source. Its interstitial, video and touch fields hold
 * only the most recent ad of each kind, so a second load of the same kind replaces the first.
 */
public class NordaRiaPlatform extends BaseAdProvider {

    /**
     * Click-tracking lists already reported through the deferred download path, shared by every
     * instance. The shown code only ever adds to it.
     */
    public static ArrayList<ArrayList<String>> hasReportList;
    /**
     * Set only when a reward video is prefetched; onDestroy releases it.
     */
    public Downloader mDownloadHelper;
    /**
     * Polls the prefetch download status once a second and is cancelled when that download
     * succeeds or in onDestroy.
     */
    public Timer mTimer;
    /**
     * Last ACTION_DOWN position, relative to the touched view, shared by every ad view this
     * instance binds. Click handlers read it to build the Point passed to onNordaRiaClick, so a
     * touch on any one view overwrites the coordinates used for all of them.
     */
    public float[] lastTouchDownXY = new float[2];
    /**
     * Local file of the prefetched reward video. It stays null until a download callback supplies
     * a path, and showRewardVideoAd then omits the path extra.
     */
    public String mVideoPath;
    /**
     * Stored from the constructor argument; defaults to true.
     */
    public boolean nordaRiaCheckPermissions = true;

    static {
        hasReportList = new ArrayList<>();
    }

    /**
     * Uses ArrayList.equals, which compares elements in order, so a different list instance
     * holding the same URLs in the same order counts as reported. A null argument never matches,
     * because equals(null) is false. The scan is linear in the size of hasReportList.
     */
    public static boolean hasReported(ArrayList<String> list) {
        for (ArrayList<String> oldList : hasReportList) {
            if (oldList != null && oldList.equals(list)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isThisTypeAd(Object object) {
        // Accepts both the container item and a single sub item, because native ads receive the
        // container while the other formats receive one sub item.
        if (object != null && (object instanceof RequestResult.NordaRiaItem.NordaRiaSubItem || object instanceof RequestResult.NordaRiaItem)) {
            return true;
        }
        return false;
    }

    @Override
    public ArrayList<String> getAdFillUrls(Object object) {
        // This source supplies no fill-tracking URLs.
        return null;
    }

    @Override
    public ArrayList<String> getAdShowUrls(Object adItem) {
        // Precondition: a non-null adItem must be a NordaRiaSubItem. The cast below fails for the
        // container type that isThisTypeAd also accepts.
        if (adItem == null) {
            return null;
        }
        RequestResult.NordaRiaItem.NordaRiaSubItem subItem = (RequestResult.NordaRiaItem.NordaRiaSubItem) adItem;

        return subItem.imptrackUrls;
    }

    /**
     * Delegates with a null click id, so the download-start report below carries no click id.
     */
    public static void startDownloadExecute(final String url, final Context mContext, RequestResult.NordaRiaItem.NordaRiaSubItem info) {
        startDownloadExecute(url, mContext, info, null);
    }

    /**
     * Downloads an APK and installs it when the download finishes. The Downloader reports progress
     * through an integer flag, and each case below wraps its work in try/catch so a malformed
     * result string or a failing toast is logged and never thrown back into the downloader.
     */
    public static void startDownloadExecute(final String url, final Context mContext, final RequestResult.NordaRiaItem.NordaRiaSubItem info, String clickId) {
        // Without mounted external storage the URL is handed to any app that can view it. NEW_TASK
        // is needed because mContext may not be an Activity.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return;
        }
        // Below GINGERBREAD the method returns silently: nothing is downloaded and no callback or
        // toast follows.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return;
        }
        String fileName;
        // The sub item's packageTitle is used as the file name as it stands, so it should already
        // carry the extension. Only the URL-derived name gets ".apk" appended.
        if (info != null && !TextUtils.isEmpty(info.packageTitle)) {
            fileName = info.packageTitle;
        } else {
            fileName = FileNameUtil.getFileName(url) + ".apk";
        }
        final Downloader.DownloadRequest request = new Downloader.DownloadRequest(url, fileName);
        Downloader.getInstance(mContext).download(request, new DownloadCallback<String>() {
            @Override
            public void callback(int flag, String result) {
                switch (flag) {
                    // Only shows a toast saying the request is already queued. No report is sent
                    // and no id is saved.
                    case 5:
                        try {
                            Toast.makeText(mContext, "已经在下载队列中", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // result must be a numeric download id, and Long.valueOf throws on anything
                    // else, which the catch swallows. The id is saved whether or not info is null,
                    // so a later flag 1 for this id passes isAdDownloadId.
                    case 4:
                        try {
                            Toast.makeText(mContext, "开始下载", Toast.LENGTH_SHORT).show();
                            long downloadId = Long.valueOf(result);
                            if (info != null) {
                                InstallReporter.onStartDownloadApk(mContext, downloadId, info.dstrackUrls, info.istrackUrls, clickId);
                            }
                            InstallReporter.saveDownloadId(mContext, downloadId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // result is a bare file path. Installing with checkId false skips both the
                    // download-id check and the completion report.
                    case 3:
                        try {
                            install(mContext, -1, result, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                            Log.e("xxxx", "download fail!");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Example: result "42;;;/path/app.apk" gives id 42 and the path, and install
                    // then checks that 42 was saved in case 4. A result without ";;;" makes ss[1]
                    // throw, and the catch swallows it, so no install happens.
                    case 1:
                        try {
                            // result格式: 下载id;;;文件路径
                            String[] ss = result.split(";;;");
                            long downloadId = Long.valueOf(ss[0]);
                            install(mContext, downloadId, ss[1], true);
                            // ReceiveService is started only for ids recorded by saveDownloadId,
                            // so downloads that are not ads never start it.
                            if (InstallReporter.isAdDownloadId(mContext, downloadId)) {
                                Intent intent = new Intent(mContext, ReceiveService.class);
                                mContext.startService(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }
        }, true);
    }

    /**
     * Hands an APK file to the system installer. With checkId true, the download id must be one
     * recorded by InstallReporter, and the completion report is sent before the installer opens.
     */
    public static void install(Context mContext, long downloadId, String result, boolean checkId) {
        // Leaves the file in place and returns quietly when the id was not saved by this SDK.
        if (checkId && !InstallReporter.isAdDownloadId(mContext, downloadId)) {
            Log.e("xxxx", "install return 0!");
            return;
        }
        File file = new File(result);
        if (!file.exists()) {
            Log.e("xxxx", "install return 1!");
            return;
        }
        PackageManager pm = mContext.getPackageManager();
        // getPackageArchiveInfo returns null when the file cannot be parsed as an APK. The
        // completion report is then skipped, but the installer is still launched.
        PackageInfo info = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_ACTIVITIES);
        if (checkId && info != null) {
            InstallReporter.onDownloadApkCompleted(mContext, downloadId, info.packageName);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT > 23) {
            Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".DalnenoFileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            // On API 23 and below a plain file URI is still accepted.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }

    /**
     * Set by loadInterstitialAd and read by showInterstitialAd. The popup is built once on the
     * first show and reused after that.
     */
    public InterstitialAdListener adInterstitialListener = null;
    public ViewGroup adInterstitialView = null;
    public PopupWindow interstitialPopupWindow = null;

    public NordaRiaPlatform(boolean checkPermission) {
        nordaRiaCheckPermissions = checkPermission;
    }

    /**
     * 判断Activity是否已销毁或正在结束
     */
    public static boolean isDestroy(Activity activity) {
        // A null activity counts as destroyed. isDestroyed exists only from API 17, so older
        // devices rely on isFinishing alone. Callers use this before Glide.with, which refuses to
        // start a load for a destroyed activity.
        return activity == null || activity.isFinishing() ||
                (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
    }

    @Override
    public void loadInterstitialAd(final Context context, Object adItem, ViewGroup adView, final InterstitialAdListener adListener) {

        // The field is assigned before the null check, so a null adItem leaves the previous
        // interstitial cleared.
        interstitialNordaRiaItem = (RequestResult.NordaRiaItem.NordaRiaSubItem) adItem;
        if (interstitialNordaRiaItem == null) {
            return;
        }
        // Returns without calling any listener method when there is no usable first screenshot, so
        // the caller gets neither ready nor failed.
        if (interstitialNordaRiaItem.screenshots == null || interstitialNordaRiaItem.screenshots.size() <= 0 || TextUtils.isEmpty(interstitialNordaRiaItem.screenshots.get(0).src)) {
            return;
        }

        adInterstitialListener = adListener;
        adInterstitialView = adView;

        final RequestResult.NordaRiaItem.NordaRiaSubItem nordaRiaItem = interstitialNordaRiaItem;
        // onAdPresent fires here, before the image is fetched. Items flagged isCopyFormSdkItem
        // skip it, and they also get no click handler further down.
        if (!interstitialNordaRiaItem.isCopyFormSdkItem && adListener != null) {
            adListener.onAdPresent();
        }
        // Either branch leaves non-empty text, so the label container is always made visible once
        // the image loads.
        if (!TextUtils.isEmpty(nordaRiaItem.adSourceMark)) {
            ((TextView) adView.findViewById(R.id.tv_ad_source)).setText(nordaRiaItem.adSourceMark);
        } else {
            ((TextView) adView.findViewById(R.id.tv_ad_source)).setText("广告");
        }
        if (!TextUtils.isEmpty(nordaRiaItem.adPlatformIcon)) {
            // A non-Activity context, such as the application context, is always allowed to load.
            if (!(context instanceof Activity) || !isDestroy((Activity) context)) {
                Glide.with(context).load((Object) nordaRiaItem.adPlatformIcon).into(((ImageView) adView.findViewById(R.id.platform_icon)));
            }
        }

        // All view binding waits for the image. If the context was already destroyed, the load is
        // never started and the listener hears nothing.
        SimpleTarget imageTarget = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(final Drawable drawable, final Transition<? super Drawable> transition) {
                // Animated drawables such as GIFs do not play until started.
                if (drawable instanceof Animatable) {
                    if (!((Animatable) drawable).isRunning()) {
                        ((Animatable) drawable).start();
                    }
                }
                // Reports failure when adView lacks the image view, since showInterstitialAd later
                // reads the drawable from it.
                if (adView.findViewById(R.id.felinkinterstitial_ad_img) == null) {
                    adListener.onAdFailed("loadInterstitialAd err");
                    return;
                }
                ((ImageView) adView.findViewById(R.id.felinkinterstitial_ad_img)).setImageDrawable(drawable);

                if (((TextView) adView.findViewById(R.id.tv_ad_source)).getText().length() > 0) {
                    adView.findViewById(R.id.lv_ad_source).setVisibility(View.VISIBLE);
                }
                adView.findViewById(R.id.close_btn).setVisibility(View.VISIBLE);
                // The popup exists only after showInterstitialAd has run, hence the null check;
                // dismissal still notifies the listener when it has not.
                adView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adListener.onAdDismissed();
                        if (interstitialPopupWindow != null) {
                            interstitialPopupWindow.dismiss();
                        }
                    }
                });
                // Returning false lets the event continue, so the click listener below still fires
                // and reads the coordinates stored here.
                adView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            lastTouchDownXY[0] = motionEvent.getX();
                            lastTouchDownXY[1] = motionEvent.getY();
                        }
                        return false;
                    }
                });
                if (!nordaRiaItem.isCopyFormSdkItem) {
                    adView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Coordinates are truncated to int; for example, a down at (120.7,
                            // 300.2) becomes Point(120, 300).
                            onNordaRiaClick(context, nordaRiaItem, adListener, new Point((int) lastTouchDownXY[0], (int) lastTouchDownXY[1]));
                        }
                    });
                }
                // Signals that the drawable is in place and showInterstitialAd may be called.
                adListener.onAdReady();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // The message always says timeout, whatever made Glide fail.
                adListener.onAdFailed("load dalneno ad img timeout");
            }
        };
        if ((context instanceof Activity) && isDestroy((Activity) context)) {
        } else {
            Glide.with(context).load((Object) nordaRiaItem.screenshots.get(0).src).into(imageTarget);
        }
    }

    @Override
    public void loadNativeAd(Context context, AdConfig adConfig, Object adItem, OnNativeAdLoadListener loadListener, Context context2) {
        // Native loading needs the whole container item, not a sub item, and completes
        // synchronously.
        onDalnenoNativeAdLoaded((RequestResult.NordaRiaItem) adItem, loadListener);
    }

    /**
     * Wraps each sub item in a DalnenoNativeAdItem numbered from 1, so id n maps to index n-1 in
     * both nordaRiaItem.ads and adList. One shared ReportListener uses that mapping to route show
     * and click events back to the right sub item. onAdLoad runs before returning, and with an
     * empty ads list it receives an empty list.
     */
    private void onDalnenoNativeAdLoaded(final RequestResult.NordaRiaItem nordaRiaItem, OnNativeAdLoadListener loadListener) {
        //按下发顺序返回,id从1开始编号
        final ArrayList<NativeAdItem> adList = new ArrayList<>();
        NativeAdItem.ReportListener reportListener = new NativeAdItem.ReportListener() {
            @Override
            public void nativeAdReportOnShow(Context context, int id) {
                // For example, id 1 reports ads.get(0).imptrackUrls and notifies adList.get(0)'s
                // listener.
                reportOnShow(context, nordaRiaItem.ads.get(id - 1).imptrackUrls, id);
                if (adList.get(id - 1).getAdItemListener() != null) {
                    adList.get(id - 1).getAdItemListener().onAdPresent();
                }
            }

            @Override
            public void nativeAdOnClicked(Context context, int id, float[] downXY) {
                // The native item supplies its own down coordinates instead of the shared
                // lastTouchDownXY.
                onNordaRiaClick(context, nordaRiaItem.ads.get(id - 1), adList.get(id - 1).getAdItemListener(), new Point((int) downXY[0], (int) downXY[1]));
            }
        };
        int i = 1;
        for (RequestResult.NordaRiaItem.NordaRiaSubItem item : nordaRiaItem.ads) {
            NativeAdItem nativeAdItem = new DalnenoNativeAdItem(item, i++);
            nativeAdItem.setReportListener(reportListener);
            adList.add(nativeAdItem);
        }
        loadListener.onAdLoad(adList);
    }

    //////////////////////视频广告开始
    public RequestResult.NordaRiaItem.NordaRiaSubItem videoNordaRiaItem = null;
    /**
     * Item and listener from the latest loadRewardVideoAd, read by showRewardVideoAd.
     */
    public RewardVideoAdListener videoAdListener = null;

    @Override
    public void loadRewardVideoAd(Context context, Object adItem, final RewardVideoAdListener adListener) {
        // Clears earlier state first, so a load that returns early leaves showRewardVideoAd as a
        // no-op. A null adItem throws at the field access just below.
        videoNordaRiaItem = null;
        mVideoPath = null;
        final RequestResult.NordaRiaItem.NordaRiaSubItem item = (RequestResult.NordaRiaItem.NordaRiaSubItem) adItem;
        if (item.video == null || TextUtils.isEmpty(item.video.vurl)) {
            return;
        }
        videoNordaRiaItem = item;
        videoAdListener = adListener;

        // onAdPresent fires before any download. Without prefetch == 1, nothing is downloaded and
        // the player receives no local path.
        adListener.onAdPresent();
        if (videoNordaRiaItem.video.prefetch == 1) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                adListener.onAdFailed("Environment.MEDIA_MOUNTED false");
                return;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                adListener.onAdFailed("DownloadManager unavailable");
                return;
            }
            final Downloader.DownloadRequest downloadInfo = new Downloader.DownloadRequest(item.video.vurl);
            mDownloadHelper = Downloader.getInstance(context);
            // Flag 1 carries "id;;;path" and flag 3 a bare path. Both store the path and report
            // success, flag 2 reports failure, and any other flag is ignored.
            mDownloadHelper.download(downloadInfo, new DownloadCallback<String>() {
                @Override
                public void callback(int flag, String result) {
                    switch (flag) {
                        case 1:
                            String[] ss = result.split(";;;");
                            mVideoPath = ss[1];
                            adListener.onVideoDownloadSuccess();
                            break;
                        case 3:
                            mVideoPath = result;
                            adListener.onVideoDownloadSuccess();
                            break;
                        case 2:
                            adListener.onVideoDownloadFailed();
                            break;
                    }

                }
            }, false, context);

            // A status poller starts only when the request was given a download id. It first
            // cancels any earlier timer so only one poller runs, then queries once a second after
            // a one-second delay.
            if (downloadInfo.getDownloadId() != -1) {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread. Index 2 of the returned array is compared with
                        // DownloadManager status codes.
                        int[] intArray = mDownloadHelper.queryStatus(downloadInfo.getDownloadId());
                        Log.e("eee", String.format("%d==%d==%d", intArray[0], intArray[1], intArray[2]));
                        // The null check matters because onDestroy may cancel and clear mTimer
                        // while a run is in progress.
                        if (intArray[2] == DownloadManager.STATUS_SUCCESSFUL && mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                    }
                }, 1000, 1000);
            }
        }
    }

    @Override
    public void showRewardVideoAd(final Activity context) {
        if (videoNordaRiaItem == null) {
            return;
        }
        AdUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    RewardVideoActivity.adItem = videoNordaRiaItem;
                    RewardVideoActivity.adPlatform = NordaRiaPlatform.this;
                    RewardVideoActivity.adListener = videoAdListener;
                    Intent intent = new Intent(context, RewardVideoActivity.class);
                    if (!TextUtils.isEmpty(mVideoPath)) {
                        intent.putExtra(RewardVideoActivity.VIDEO_PATH_KEY, mVideoPath);
                    }
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    ///////////////////////视频结束

    //////////////////////核心广告开始
    public void onNordaRiaClick(Context context, RequestResult.NordaRiaItem.NordaRiaSubItem info, AdListener adListener, Point touchPoint) {
        String clickUrl = info.clickUrl;
        // Only the down position is recorded, so down and up placeholders get the same values. For
        // example, with Point(120, 300), "x=__CLICK_DOWN_X__&ux=__CLICK_UP_X__" becomes
        // "x=120&ux=120".
        if (!TextUtils.isEmpty(clickUrl) && touchPoint != null) {
            clickUrl = clickUrl.replace("__CLICK_DOWN_X__", "" + touchPoint.x);
            clickUrl = clickUrl.replace("__CLICK_DOWN_Y__", "" + touchPoint.y);
            clickUrl = clickUrl.replace("__CLICK_UP_X__", "" + touchPoint.x);
            clickUrl = clickUrl.replace("__CLICK_UP_Y__", "" + touchPoint.y);
        }
        boolean deepLinkSuccess = false;
        // Either the success or the failure URLs are reported, never both. A failed deep link
        // falls through to the normal click handling below.
        if (!TextUtils.isEmpty(info.deepLink)) {
            deepLinkSuccess = DeepLinkHelper.openDeepLink(context, info.deepLink);
            if (deepLinkSuccess) {
                report(context, info.dsuccesstrackUrls);
            } else {
                report(context, info.dfailtrackUrls);
            }
        }
        //广点通api下载时点击汇报在回调中处理
        boolean clickReportDeferred = false;
        if (deepLinkSuccess) {
        } else {
            boolean custom = false;
            if (adListener != null) {
                //返回true时由上层处理跳转逻辑
                custom = adListener.onNordaRiaClickCallBack(clickUrl, info.extFields);
            }
            if (!custom) {
                // Opens the app if it is already installed; otherwise clickUrl is downloaded as an
                // APK.
                if (info.actionName == 12) {
                    //选择直接跳转或下载
                    if (!jumpToApp(context, info.packageName)) {
                        if (!TextUtils.isEmpty(clickUrl)) {
                            startDownloadExecute(clickUrl, context, info);
                        }
                    }
                } else if (info.actionName == 13) {
                    //广点通下载类广告,使用api获取下载地址
                    if (!jumpToApp(context, info.packageName)) {
                        // The download URL arrives asynchronously. On flag 1 the result is a
                        // String array holding the APK URL and a click id; any other flag reports
                        // onAdFailed with an empty message.
                        GdtClickRequest.requestAd(context, clickUrl, touchPoint, new DownloadCallback() {
                            @Override
                            public void callback(int flag, Object result) {
                                if (flag == 1) {
                                    String[] arr = (String[]) result;
                                    String apkUrl = arr[0];
                                    String clickId = arr[1];
                                    Log.d("xxx", "gdt api, clickId:" + clickId);
                                    //避免重复汇报点击
                                    if (!hasReported(info.ctrackUrls)) {
                                        hasReportList.add(info.ctrackUrls);
                                        //应用触点汇报链接
                                        ArrayList<String> ctrackUrls = new ArrayList<>();
                                        ctrackUrls.addAll(info.ctrackUrls);
                                        //替换广点通clickId
                                        if (!TextUtils.isEmpty(clickId)) {
                                            ctrackUrls.clear();
                                            for (int i = 0; i < info.ctrackUrls.size(); i++) {
                                                String url = info.ctrackUrls.get(i);
                                                url = url.replace("__CLICK_ID__", clickId);
                                                ctrackUrls.add(url);
                                            }
                                        }
                                        reportOnClick(context, ctrackUrls, touchPoint);
                                    }
                                    //下载
                                    if (!TextUtils.isEmpty(apkUrl)) {
                                        // The click id goes to startDownloadExecute so the
                                        // download-start report can carry it.
                                        startDownloadExecute(apkUrl, context, info, clickId);
                                    }
                                } else {
                                    if (adListener != null) {
                                        adListener.onAdFailed("");
                                    }
                                }
                            }
                        });
                        // Set only when a request was sent. If the app was launched instead, the
                        // click is reported right away below.
                        clickReportDeferred = true;
                    }
                } else {
                    if (!TextUtils.isEmpty(clickUrl)) {
                        // The sub item goes to WebViewActivityForJS through a static field, and
                        // NEW_TASK allows a non-Activity context.
                        Intent intent = new Intent(context, WebViewActivityForJS.class);
                        intent.putExtra("intent_key_url", clickUrl);
                        WebViewActivityForJS.adSubItem = info;
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
        }

        // Every path except a pending download request reports here, including a successful deep
        // link and a listener takeover.
        if (!clickReportDeferred) {
            reportOnClick(context, info.ctrackUrls, touchPoint);
        }
        if (adListener != null) {
            adListener.onAdClick();
        }
    }

    @Override
    public boolean checkPermission(Context context) {
        // Always reports the permission check as passed.
        return true;
    }

    /**
     * getLaunchIntentForPackage returns null when the package is not installed or has no launcher
     * activity, so false here means the caller should fall back to downloading.
     */
    private boolean jumpToApp(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    public RequestResult.NordaRiaItem.NordaRiaSubItem interstitialNordaRiaItem = null;

    @Override
    public void showInterstitialAd(Activity activity) {
        if (adInterstitialView != null) {
            ImageView imageview = (ImageView) adInterstitialView.findViewById(R.id.felinkinterstitial_ad_img);
            Drawable drawable = imageview.getDrawable();
            if (interstitialPopupWindow == null) {
                interstitialPopupWindow = showInterstitialPopup(activity, adInterstitialView, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
        }
        if (interstitialPopupWindow == null) {
            return;
        }
        setBackgroundAlpha(activity, 0.5f);
        interstitialPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 显示横幅
     */
    @Override
    public void showBannerAd(final Context context, Object adItem, final ViewGroup bannerView, final BannerAdListener adListener, final Rect paddingRect, Context context2) {
        // Inflated against bannerView only for layout parameters and not attached. It is added to
        // bannerView only after the image loads, and an early return below leaves bannerView
        // untouched with no callback.
        final ViewGroup adView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.banner_ad_layout, bannerView, false);
        final RequestResult.NordaRiaItem.NordaRiaSubItem nordaRiaItem = (RequestResult.NordaRiaItem.NordaRiaSubItem) adItem;
        if (nordaRiaItem == null) {
            return;
        }
        if (nordaRiaItem.screenshots == null || nordaRiaItem.screenshots.size() <= 0 || TextUtils.isEmpty(nordaRiaItem.screenshots.get(0).src)) {
            return;
        }
        if (!TextUtils.isEmpty(nordaRiaItem.adSourceMark)) {
            ((TextView) adView.findViewById(R.id.tv_ad_source)).setText(nordaRiaItem.adSourceMark);
        } else {
            ((TextView) adView.findViewById(R.id.tv_ad_source)).setText("广告");
        }
        if (!TextUtils.isEmpty(nordaRiaItem.adPlatformIcon)) {
            if (!(context instanceof Activity) || !isDestroy((Activity) context)) {
                Glide.with(context).load((Object) nordaRiaItem.adPlatformIcon).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        if (drawable != null && adView.findViewById(R.id.platform_icon) != null) {
                            ((ImageView) adView.findViewById(R.id.platform_icon)).setImageDrawable(drawable);
                        }
                    }
                });
            }
        }
        SimpleTarget imageTarget = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(final Drawable drawable, final Transition<? super Drawable> transition) {
                bannerView.removeAllViews();
                // The padding rect values are treated as dp and converted to pixels; a null rect
                // gives zero padding on every side.
                int left = AdUtils.dip2px(context, paddingRect == null ? 0f : paddingRect.left);
                int right = AdUtils.dip2px(context, paddingRect == null ? 0f : paddingRect.right);
                int top = AdUtils.dip2px(context, paddingRect == null ? 0f : paddingRect.top);
                int bottom = AdUtils.dip2px(context, paddingRect == null ? 0f : paddingRect.bottom);
                bannerView.setPadding(left, top, right, bottom);
                // The width available for the ad is the banner's current width minus the converted
                // padding. For example, 1080 px with 24 px on each side leaves 1032. bannerView
                // must already be laid out, or its width is 0.
                bannerView.addView(adView, getBannerViewLayoutParams2(context, bannerView.getWidth() - left - right, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
                if (drawable instanceof Animatable) {
                    if (!((Animatable) drawable).isRunning()) {
                        ((Animatable) drawable).start();
                    }
                }
                // The image becomes the background of the ad view rather than an ImageView's
                // content. setBackground exists from API 16; older devices use the deprecated
                // setter.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    adView.setBackground(drawable);
                } else {
                    adView.setBackgroundDrawable(drawable);
                }
                if (((TextView) adView.findViewById(R.id.tv_ad_source)).getText().length() > 0) {
                    adView.findViewById(R.id.lv_ad_source).setVisibility(View.VISIBLE);
                }
                adView.findViewById(R.id.close_btn).setVisibility(View.VISIBLE);
                adView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing hides the whole host container, not only the ad view.
                        bannerView.setVisibility(View.GONE);
                        adListener.onAdClosed();
                    }
                });
                adView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            lastTouchDownXY[0] = motionEvent.getX();
                            lastTouchDownXY[1] = motionEvent.getY();
                        }
                        return false;
                    }
                });
                if (!nordaRiaItem.isCopyFormSdkItem) {
                    adView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onNordaRiaClick(context, nordaRiaItem, adListener, new Point((int) lastTouchDownXY[0], (int) lastTouchDownXY[1]));
                        }
                    });
                }
                // Fired only after the layout and click wiring above are complete.
                adListener.onAdPresent();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                adListener.onAdFailed("load dalneno ad img timeout");
            }
        };
        if ((context instanceof Activity) && isDestroy((Activity) context)) {
        } else {
            Glide.with(context).load((Object) nordaRiaItem.screenshots.get(0).src).into(imageTarget);
        }
    }

    /**
     * 组图横幅
     */
    public void showGroupBannerAd(final Context context, NativeAdItem nativeAdItem, final ViewGroup bannerView,
                                  final BannerAdListener adListener, int picNum, int scale) {
        // Height is width × scale / picNum; the multiplication by 1.0f forces float division. For
        // example, scale 1, picNum 3 and width 900 give 300, whereas integer division would give
        // 0. picNum 0 keeps the current height, and the host must already be laid out for getWidth
        // to be non-zero.
        if (picNum != 0) {
            //按比例设置高度
            bannerView.getLayoutParams().height = (int) (scale * 1.0f / picNum * bannerView.getWidth());
        }
        bannerView.removeAllViews();
        final ViewGroup adGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.banner_group_ad_layout, null, false);

        if (nativeAdItem.getAdPlatformLogo() != null) {
            if (!TextUtils.isEmpty(nativeAdItem.getAdPlatformLogo().adPlatformLogo)) {
                if (!(context instanceof Activity) || !isDestroy((Activity) context)) {
                    final ImageView platformIcon = adGroup.findViewById(R.id.platform_icon);
                    Glide.with(context).load((Object) nativeAdItem.getAdPlatformLogo().adPlatformLogo).into(platformIcon);
                }
            }
        }

        // Closing hides the whole host container and notifies the listener.
        adGroup.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bannerView.setVisibility(View.GONE);
                adListener.onAdClosed();
            }
        });


        ((TextView) adGroup.findViewById(R.id.ad_title)).setText(nativeAdItem.getTitle());

        final ImageView img1 = adGroup.findViewById(R.id.ad_img_1);
        ImageView img2 = adGroup.findViewById(R.id.ad_img_2);
        ImageView img3 = adGroup.findViewById(R.id.ad_img_3);
        // getImgList must hold at least three entries, or get(1) or get(2) throws. onAdPresent
        // depends only on the first image, and no failure callback is wired.
        Glide.with(context).load((Object) nativeAdItem.getImgList().get(0)).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(final Drawable drawable, final Transition<? super Drawable> transition) {
                if (img1 != null) {
                    img1.setImageDrawable(drawable);
                }
                adListener.onAdPresent();
            }
        });
        Glide.with(context).load((Object) nativeAdItem.getImgList().get(1)).into(img2);
        Glide.with(context).load((Object) nativeAdItem.getImgList().get(2)).into(img3);

        bannerView.addView(adGroup);
    }

    /**
     * 显示视频横幅广告
     */
    public void showVideoBannerAd(Context context, NativeAdItem nativeAdItem, ViewGroup parentView,
                                  BannerAdListener bannerAdListener, int picNum, int scale) {
        // Uses the same width × scale / picNum sizing as the group banner.
        if (picNum != 0) {
            //按比例设置高度
            parentView.getLayoutParams().height = (int) (scale * 1.0f / picNum * parentView.getWidth());
        }
        parentView.removeAllViews();
        final ViewGroup adGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.banner_video_ad_layout, null, false);

        if (nativeAdItem.getAdPlatformLogo() != null) {
            if (!TextUtils.isEmpty(nativeAdItem.getAdPlatformLogo().adPlatformLogo)) {
                if (!(context instanceof Activity) || !isDestroy((Activity) context)) {
                    final ImageView platformIcon = adGroup.findViewById(R.id.platform_icon);
                    Glide.with(context).load((Object) nativeAdItem.getAdPlatformLogo().adPlatformLogo).into(platformIcon);
                }
            }
        }

        adGroup.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                parentView.setVisibility(View.GONE);
                bannerAdListener.onAdClosed();
            }
        });
        // The layout is attached before the video is bound into its container.
        parentView.addView(adGroup);

        nativeAdItem.bindVideoView((ViewGroup) adGroup.findViewById(R.id.video_ad_container), false);
    }

    @Override
    public void showSplashAd(final Context context, Object adItem, final ViewGroup splashLayout, final ViewGroup adView,
                             final TextView splashHintDalneno, final SplashAdListener adListener, long waitDuration) {
        // Unlike the interstitial and banner, every early exit here reports onAdFailed.
        final RequestResult.NordaRiaItem.NordaRiaSubItem nordaRiaItem = (RequestResult.NordaRiaItem.NordaRiaSubItem) adItem;
        if (nordaRiaItem == null) {
            adListener.onAdFailed("SplashAd nordaRia no data");
            return;
        }
        if (nordaRiaItem.screenshots == null || nordaRiaItem.screenshots.size() <= 0 || TextUtils.isEmpty(nordaRiaItem.screenshots.get(0).src)) {
            adListener.onAdFailed("SplashAd nordaRia no data");
            return;
        }
        // With no source mark the label keeps its layout text, so its container is shown only if
        // that text is non-empty.
        if (!TextUtils.isEmpty(nordaRiaItem.adSourceMark)) {
            ((TextView) adView.findViewById(R.id.tv_ad_source)).setText(nordaRiaItem.adSourceMark);
        }
        SimpleTarget imageTarget = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(final Drawable drawable, final Transition<? super Drawable> transition) {
                if (adView.findViewById(R.id.splash_ad_img) == null) {
                    adListener.onAdFailed("showSplashAd err");
                    return;
                }
                ((ImageView) adView.findViewById(R.id.splash_ad_img)).setImageDrawable(drawable);
                if (drawable instanceof Animatable) {
                    if (!((Animatable) drawable).isRunning()) {
                        ((Animatable) drawable).start();
                    }
                }
                if (((TextView) adView.findViewById(R.id.tv_ad_source)).getText().length() > 0) {
                    adView.findViewById(R.id.lv_ad_source).setVisibility(View.VISIBLE);
                }
                adView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            lastTouchDownXY[0] = motionEvent.getX();
                            lastTouchDownXY[1] = motionEvent.getY();
                        }
                        return false;
                    }
                });
                // clickScope 0 makes the whole ad view clickable; any other value limits clicks to
                // the hint view.
                if (nordaRiaItem.clickScope == 0) {
                    adView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onNordaRiaClick(context, nordaRiaItem, adListener, new Point((int) lastTouchDownXY[0], (int) lastTouchDownXY[1]));
                        }
                    });
                } else {
                    //设置点击交互区
                    splashHintDalneno.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onNordaRiaClick(context, nordaRiaItem, adListener, new Point((int) lastTouchDownXY[0], (int) lastTouchDownXY[1]));
                        }
                    });
                }
                //是否显示引导提示
                if (nordaRiaItem.isGuide == 1) {
                    splashHintDalneno.setVisibility(View.VISIBLE);
                }
                adListener.onAdPresent();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                adListener.onAdFailed("load dalneno ad img timeout");
            }
        };
        // A destroyed Activity gets no load and no callback, so the caller's wait duration must
        // cover this case.
        if ((context instanceof Activity) && isDestroy((Activity) context)) {
        } else {
            Glide.with(context).load((Object) nordaRiaItem.screenshots.get(0).src).into(imageTarget);
        }
    }

    @Override
    public void loadFullScreenVideoAd(Context context, Object adItem, final FlFullScreenVideoAdListener adListener) {
    }

    @Override
    public void showPreloadRewardVideoAd(Activity activity, PreloadRewardVideoAdListener adListener) {
        // onShow fires right after the show is posted to the UI thread, before the activity starts
        // and whether or not a video item was loaded. A null listener skips the show entirely.
        if (adListener != null) {
            showRewardVideoAd(activity);
            adListener.onShow(0, "showPreloadRewardVideoAd");
        }
    }

    @Override
    public void showBannerAdWithNativeExpress(Context context, Object adItem, ViewGroup bannerView, BannerAdListener adListener, Rect paddingRect, Context templateContext) {

    }

    @Override
    public boolean isNeedShowSplashCountdownView() {
        // This source draws no countdown of its own, so the caller is told to show its countdown
        // view.
        return true;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
    }

    @Override
    public void onDestroy() {
        if (interstitialPopupWindow != null) {
            interstitialPopupWindow.dismiss();
        }
        if (mDownloadHelper != null) {
            mDownloadHelper.release();
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    ///////////////////////核心广告结束
}
