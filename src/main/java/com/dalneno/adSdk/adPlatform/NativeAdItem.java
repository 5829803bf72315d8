/*
 * Base class for a platform's native ad: subclasses supply the content, the video and the view
 * binding, while this class holds the listeners and sends the show report once.
 * recordImpression(ViewGroup, boolean) stores the ad container and starts onShowHandler. The
 * handler checks visibility again every 200 ms until one check finds the container more than 80%
 * visible with a ReportListener set. It then calls nativeAdReportOnShow once with adIndex.
 * hasReportOnShow and hasReportOnClick are public flags that subclasses and callers can read and
 * set.
 */
package com.dalneno.adSdk.adPlatform;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.adSdk.adListener.NativeAdListener;
import com.dalneno.adSdk.adListener.OnDownloadListener;

import nordaria.util4.ViewScorer;

import java.util.List;

public abstract class NativeAdItem {
    public static final int AD_TYPE_SMALL_PIC = 0;
    public static final int AD_TYPE_LARGE_PIC_AD = 1;
    public static final int AD_TYPE_GROUP_PIC_AD = 2;
    public static final int AD_TYPE_VIDEO = 3;
    public static final int AD_TYPE_UNKNOWN = 4;

    /**
     * One more than the highest AD_TYPE value, so types 0 to 4 fit an array or view-type count of
     * this size.
     */
    public static final int AD_TYPE_COUNT = 5;

    public static final int APP_DOWNLOAD_STATE_IDLE = 0;
    public static final int APP_DOWNLOAD_STATE_ACTIVE = 1;
    public static final int APP_DOWNLOAD_STATE_FAILED = 2;
    public static final int APP_DOWNLOAD_STATE_FINISHED = 3;
    public static final int APP_DOWNLOAD_STATE_INSTALLED = 4;
    public static final int APP_DOWNLOAD_STATE_PAUSE = 5;

    public NativeAdListener adItemListener;

    public Object nordaRiaExtendData;

    /**
     * Two floats, the same shape as the xy array that nativeAdOnClicked receives.
     */
    public float[] lastTouchDownXY = new float[2];

    public boolean isNativeExpress = false;

    public ReportListener reportListener;

    /**
     * Defaults to 1 and is passed unchanged to nativeAdReportOnShow.
     */
    public  int adIndex = 1;

    public ViewGroup adContain;
    public boolean hasReportOnShow = false;
    public boolean hasReportOnClick = false;
    public OnDownloadListener onDownloadListener;

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the item, and that thread must have one. Each message runs one check: at 60% visible it
     * reschedules in 200 ms, while at 85% with a listener it sets hasReportOnShow and reports,
     * which ends the chain. Once the flag is set, later messages do nothing.
     */
    public Handler onShowHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            if (!hasReportOnShow) {
                // The test is strictly greater than 80, so exactly 80% keeps waiting; a missing
                // listener also keeps the polling going.
                if (ViewScorer.getVisiblePercent(adContain) > 80 && reportListener != null) {
                    hasReportOnShow = true;
                    reportListener.nativeAdReportOnShow(adContain.getContext(), adIndex);
                } else {
                    onShowHandler.sendMessageDelayed(onShowHandler.obtainMessage(0), 200);
                }
            }
        }
    };

    public abstract int getAdType();
    public abstract boolean isDownloadApp();

    public abstract AdPlatformLogo getAdPlatformLogo();

    public abstract String getTitle();
    public abstract String getDescription();
    public abstract String getBrandName();

    public abstract int getImageWidth();
    public abstract int getImageHeight();
    public abstract String getImageUrl();
    public abstract String getIconUrl();
    public abstract String getLogoUrl();
    public abstract List<String> getImgList();

    /**
     * @param adContain     视频所在的view
     * @param autoPlay      是否自动播放视频
     */
    public abstract void bindVideoView(ViewGroup adContain, boolean autoPlay);

    public abstract void destroy();

    public void recordImpression(ViewGroup adContain, boolean isFocus) {
        this.adContain = adContain;
        if (isFocus && !hasReportOnShow) {
            // Removing any pending message 0 first keeps a single polling chain when this is
            // called again; the first check runs after 10 ms.
            onShowHandler.removeMessages(0);
            onShowHandler.sendMessageDelayed(onShowHandler.obtainMessage(0), 10);
        }
    }

    /**
     * @param adContain                 视图容器
     * @param willActivateViewList      广告中开启某个Activity的View
     */
    public abstract void bindAdToView(ViewGroup adContain, List<View> willActivateViewList);

    public abstract void recordImpression(ViewGroup adContain, View view);

    public abstract void onScroll(int progress, View view);

    public abstract void preLoadVideo();

    public abstract void onPause();

    public abstract void onResume();

    public void setAdItemListener(NativeAdListener adItemListener) {
        this.adItemListener = adItemListener;
    }

    public void setOnDownloadListener(OnDownloadListener downloadListener) {
        onDownloadListener = downloadListener;
    }

    public NativeAdListener getAdItemListener() {
        return adItemListener;
    }

    public Object getNordaRiaExtendData() {
        return nordaRiaExtendData;
    }

    public void setReportListener(ReportListener listener) {
        reportListener = listener;
    }

    public interface ReportListener {
        void nativeAdReportOnShow(Context context, int adIndex);
        void nativeAdOnClicked(Context context, int adIndex, float[] xy);
    }

    public static class AdPlatformLogo {
        public String adPlatformLogo;
        public Bitmap adPlatformLogoBitmap;
    }
}
