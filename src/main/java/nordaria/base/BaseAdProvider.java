/*
 * Base class for ad network adapters, with shared tracking-URL reporting and layout sizing
 * helpers. Subclasses implement the abstract load and show methods. They call the report methods,
 * which fill placeholder macros in tracking URLs and hand the list to report(). report() posts to
 * the main thread, skips any list equal to one already reported, and loads each URL in its own
 * throwaway WebView. Click, general and download/install reports each keep their own list of seen
 * URL lists, and nothing here removes entries from them. The sizing helpers scale a banner or
 * interstitial popup to the ad's aspect ratio.
 */
package nordaria.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalneno.adSdk.OnNativeAdLoadListener;
import com.dalneno.adSdk.adListener.BannerAdListener;
import com.dalneno.adSdk.adListener.DrawFeedVideoAdLoadListener;
import com.dalneno.adSdk.adListener.FlFullScreenVideoAdListener;
import com.dalneno.adSdk.adListener.InteractionAdListener;
import com.dalneno.adSdk.adListener.InterstitialAdListener;
import com.dalneno.adSdk.adListener.PreloadRewardVideoAdListener;
import com.dalneno.adSdk.adListener.RewardVideoAdListener;
import com.dalneno.adSdk.adListener.SplashAdListener;

import java.util.ArrayList;

public abstract class BaseAdProvider {
    /**
     * Click URL lists already reported by this instance, compared with ArrayList.equals (element
     * by element), so a second click on the same ad is dropped.
     */
    public ArrayList<ArrayList<String>> hasReportClickList = new ArrayList<>();
    /**
     * Lists that executeReport has already sent for this instance. Entries are the caller's list
     * objects, so a later in-place change to such a list also changes the stored entry.
     */
    public ArrayList<ArrayList<String>> hasReportList = new ArrayList<>();
    /**
     * Static, so its deduplication spans every provider instance in the process, unlike the two
     * instance lists above.
     */
    public static ArrayList<ArrayList<String>> hasReportDownloadAndInstallList = new ArrayList<>();

    /**
     * Bound to the main looper so that report() runs executeReport, and therefore the WebView
     * creation in reportUrl, on the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only writes an error-level log line under tag "xxx"; no toast is displayed and the context
     * is unused.
     */
    public static void showToast(Context context, String msg) {
        Log.e("xxx", "report " + msg);
    }

    /**
     * Empty default, so subclasses override this and onPause only if they need lifecycle hooks.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public abstract boolean isNeedShowSplashCountdownView();

    public abstract void onDestroy();

    public abstract boolean checkPermission(Context context);

    public abstract boolean isThisTypeAd(Object pObject);

    public abstract void loadFullScreenVideoAd(Context context, Object pObject, FlFullScreenVideoAdListener adListener);

    public abstract void loadRewardVideoAd(Context context, Object pObject, RewardVideoAdListener adListener);

    public abstract void loadInterstitialAd(Context pActivity, Object pObject, ViewGroup pAdContainer, InterstitialAdListener adListener);

    public abstract void loadNativeAd(Context context, AdConfig adConfig, Object pObject, OnNativeAdLoadListener viewBinder, Context showContext);

    /**
     * Empty default: a provider that does not override it never calls the listener.
     */
    public void loadDrawFeedVideoAd(Activity pActivity, Object pObject, int pFlAdPosId, DrawFeedVideoAdLoadListener adListener) {
    }

    public abstract ArrayList<String> getAdShowUrls(Object pObject);

    public abstract ArrayList<String> getAdFillUrls(Object pObject);

    public abstract void showBannerAd(Context pContext, Object pObject, ViewGroup pAdContainer, BannerAdListener bannerListener, Rect bannerViewPadding, Context activity);

    public abstract void showBannerAdWithNativeExpress(Context pContext, Object pObject, ViewGroup pAdContainer, BannerAdListener bannerListener, Rect bannerViewPadding, Context context);

    public abstract void showSplashAd(Context pContext, Object pObject, ViewGroup pAdContainer,
                                      ViewGroup skipContainer, TextView skipView, SplashAdListener adListener, long pMaxLoadTime);

    public abstract void showInterstitialAd(Activity activity);

    public abstract void showFullScreenVideoAd(Activity activity);

    public void showInteractionAd(Context context, Object pObject, InteractionAdListener pAdListener) {
    }

    public abstract void showRewardVideoAd(Activity pActivty);

    public abstract void showPreloadRewardVideoAd(Activity pActivty, PreloadRewardVideoAdListener pAdListener);

    /**
     * Each of the video report methods below logs its own label and then passes the list unchanged
     * to report(), so all of them share its deduplication.
     */
    public void reportOnDalnenoVideoStart(Context context, ArrayList<String> pADUrls) {
        showToast(context, "云帆视频播放上报");
        report(context, pADUrls);
    }

    public void reportOnDalnenoVideoTracking(Context context, ArrayList<String> pADUrls) {
        showToast(context, "云帆视频播放过程上报");
        report(context, pADUrls);
    }

    public void reportOnDalnenoVideoComplete(Context context, ArrayList<String> pADUrls) {
        showToast(context, "云帆视频播放完成上报");
        report(context, pADUrls);
    }

    public void reportOnDalnenoVideoAdShow(Context context, ArrayList<String> pAdShowUrls) {
        showToast(context, "云帆视频播放完成网页展示上报");
        report(context, pAdShowUrls);
    }

    public void reportOnDalnenoEndcardClose(Context context, ArrayList<String> pEndcardCloseUrls) {
        showToast(context, "云帆视频落地页关闭上报");
        report(context, pEndcardCloseUrls);
    }

    public void reportOnDalnenoVideoInterrupt(Context context, ArrayList<String> pInterruptUrls) {
        showToast(context, "云帆视频播放中断上报");
        report(context, pInterruptUrls);
    }

    /**
     * 同一串URL只执行一次上报
     */
    private void executeReport(Context context, ArrayList<String> urls) {
        // Checked on the posted main-thread run, so two identical lists reported back to back
        // still produce only one round of WebView loads.
        if (hasReported(urls)) {
            return;
        }
        hasReportList.add(urls);
        reportUrl(context, urls);
    }

    public void reportOnVideoStart(Context context, ArrayList<String> tracking4Urls) {
        showToast(context, "视频播放开始上报");
        report(context, tracking4Urls);
    }


    public void reportOnVideoClosed(Context context, ArrayList<String> tracking7Urls) {
        showToast(context, "视频播放关闭上报");
        report(context, tracking7Urls);
    }

    public void reportOnVideoEnd(Context context, ArrayList<String> tracking10Urls) {
        showToast(context, "视频播放结束上报");
        report(context, tracking10Urls);
    }

    public void reportOnShow(Context context, ArrayList<String> impUrls) {
        showToast(context, "曝光上报");
        report(context, impUrls);
    }

    /**
     * Unlike the request and fill overloads, this builds a new list, so the caller's template URLs
     * keep their __ADPOS__ macro.
     */
    public void reportOnShow(Context context, ArrayList<String> impUrls, int adPos) {
        showToast(context, "曝光上报");

        ArrayList<String> newReportList = new ArrayList<>();
        if (impUrls != null && impUrls.size() > 0) {
            for (int index = 0; index < impUrls.size(); index++) {
                // adPos is zero-padded to two digits: 3 becomes "03", 12 stays "12".
                newReportList.add(impUrls.get(index)
                        .replace("__ADPOS__", String.format("%02d", adPos)));
            }
        }
        report(context, newReportList);
    }


    public void reportOnClick(Context context, ArrayList<String> mClkTracks, Point point) {
        // Uses position 1 by default, so __ADPOS__ becomes "01".
        reportOnClick(context, mClkTracks, 1, point);
    }

    public void reportOnClick(Context context, ArrayList<String> mClkTracks, int adPos, Point point) {
        //同一串URL点击只执行一次上报
        if (hasClickReported(mClkTracks)) {
            return;
        }

        // Recorded before any macro substitution, so the key is the raw template list; a null list
        // is also recorded and then sends nothing.
        hasReportClickList.add(mClkTracks);

        ArrayList<String> newReportList = new ArrayList<>();

        // A missing touch point reports coordinates 0,0 for both down and up.
        if (point == null) {
            point = new Point(0, 0);
        }

        if (mClkTracks != null && mClkTracks.size() > 0) {
            for (int index = 0; index < mClkTracks.size(); index++) {
                // Down and up coordinates both come from the one point, so they are always equal.
                // Example: point (120, 340) with adPos 2 turns "x=__CLICK_DOWN_X__&p=__ADPOS__"
                // into "x=120&p=02".
                newReportList.add(mClkTracks.get(index)
                        .replace("__CLICK_DOWN_X__", "" + point.x)
                        .replace("__CLICK_DOWN_Y__", "" + point.y)
                        .replace("__CLICK_UP_X__", "" + point.x)
                        .replace("__CLICK_UP_Y__", "" + point.y)
                        .replace("__ADPOS__", String.format("%02d", adPos)));
            }
        }

        showToast(context, "点击上报");
        report(context, newReportList);
    }

    public void reportOnRequestOk(Context context, ArrayList<String> successTracks) {
        showToast(context, "填充上报");
        report(context, successTracks);
    }

    public void reportOnRequestOk(Context context, ArrayList<String> successTracks, int adCount) {
        showToast(context, "填充上报");

        // Rewrites the caller's list in place, so after the call it holds the filled count and
        // getReportUrl's default of 1 no longer applies to __FIL_AD_CNT__.
        if (successTracks != null && successTracks.size() > 0) {
            for (int index = 0; index < successTracks.size(); index++) {
                successTracks.set(index, successTracks.get(index).replace("__FIL_AD_CNT__", "" + adCount));
            }
        }


        report(context, successTracks);
    }


    public void reportOnRequestErr(Context context, ArrayList<String> errorTrackds, String errorCode) {
        showToast(context, "填充异常上报");

        if (errorTrackds != null && errorTrackds.size() > 0) {
            for (int index = 0; index < errorTrackds.size(); index++) {
                // Fill count is forced to 0 for errors. errorCode must be non-null, since
                // String.replace throws NullPointerException on a null replacement.
                errorTrackds.set(index,
                        errorTrackds.get(index)
                                .replace("__FIL_AD_CNT__", "0")
                                .replace("__ERROR_CODE__", errorCode));
            }
        }

        report(context, errorTrackds);
    }

    public void reportOnRequest(Context context, ArrayList<String> requestUrls) {
        showToast(context, "请求上报");
        report(context, requestUrls);
    }

    public void reportOnRequest(Context context, ArrayList<String> requestUrls, int adCount) {
        showToast(context, "请求上报");

        // Same in-place rewrite as the fill overload. With adCount 3, "__REQ_AD_CNT__" becomes "3"
        // instead of the "1" getReportUrl would insert.
        if (requestUrls != null && requestUrls.size() > 0) {
            for (int index = 0; index < requestUrls.size(); index++) {
                requestUrls.set(index, requestUrls.get(index).replace("__REQ_AD_CNT__", "" + adCount));
            }
        }

        report(context, requestUrls);
    }

    /**
     * 点击上报优化
     */
    private boolean hasClickReported(ArrayList<String> urls) {
        // Linear scan over every click list reported so far, so the cost grows with the number of
        // distinct clicks.
        for (ArrayList<String> reportList : hasReportClickList) {
            if (reportList != null && reportList.equals(urls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return 如果已经上报过就返回true，否则返回false
     */
    private boolean hasReported(ArrayList<String> urls) {
        for (ArrayList<String> reportList : hasReportList) {
            if (reportList != null && reportList.equals(urls)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasReportedDownloadAndInstall(ArrayList<String> urls) {
        for (ArrayList<String> reportList : hasReportDownloadAndInstallList) {
            if (reportList != null && reportList.equals(urls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Static and not posted to mainHandler, so it runs on the caller's thread, and reportUrl
     * creates WebViews there.
     */
    public static void executeReportDownloadAndInstall(Context context, ArrayList<String> urls) {
        if (hasReportedDownloadAndInstall(urls)) {
            return;
        }
        hasReportDownloadAndInstallList.add(urls);
        reportUrl(context, urls);
    }

    public void report(final Context context, final ArrayList<String> urls) {
        // Deferral means the dedup check and the list insertion happen later on the main thread,
        // not during this call.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                executeReport(context, urls);
            }
        });
    }

    //上报
    public static void reportUrl(Context mContext, ArrayList<String> reportList) {
        // An empty or null list returns here, but executeReport has already stored it, so later
        // empty lists are treated as duplicates.
        if (reportList == null || reportList.size() <= 0) {
            return;
        }

        // Empty strings inside the list are skipped individually. An exception for one URL is
        // caught inside the loop, so the remaining URLs are still sent.
        for (String report : reportList) {

            if (!TextUtils.isEmpty(report)) {
                try {

                    // A fresh WebView per URL acts as the HTTP client, so the request runs like a
                    // browser page load with cookies and redirects. No reference is kept after
                    // loadUrl.
                    WebView wv = new WebView(mContext);

                    final WebSettings webSettings = wv.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setDatabaseEnabled(false);
                    wv.setWebViewClient(new WebViewClient() {

                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            // Cancelling refuses the bad certificate, so that tracking URL is
                            // never loaded.
                            handler.cancel(); //证书错误时停止加载
                        }

                        @SuppressLint("NewApi")
                        @Override
                        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                            // Main-frame loads go to the network unchanged; only subresources such
                            // as a favicon are intercepted.
                            if (request.isForMainFrame()) {
                                return null;
                            }
                            // getPath drops any query string, so only a path ending exactly in
                            // /favicon.ico matches. The string overload below matches
                            // "/favicon.ico" anywhere in the lowercased URL.
                            String url = request.getUrl().getPath();
                            if (url.endsWith("/favicon.ico")) {
                                try {
                                    // A response with null data serves an empty favicon without a
                                    // network request.
                                    return new WebResourceResponse("image/png", null, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return null;
                        }

                        @Override
                        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                            String resourceId = url;
                            if (resourceId.toLowerCase().contains("/favicon.ico")) {
                                try {
                                    return new WebResourceResponse("image/png", null, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return null;
                        }
                    });

                    // Macros already replaced by the count-specific overloads are gone, so only
                    // leftover ones get these defaults.
                    String mFinReport = getReportUrl(report);
                    wv.loadUrl(mFinReport);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getReportUrl(String originUrl) {
        // Count macros still present default to 1, and __EVENT_TIME__ becomes the current epoch
        // time in milliseconds at the moment of sending.
        String mFinReport = originUrl
                .replace("__REQ_AD_CNT__", "1")
                .replace("__FIL_AD_CNT__", "1")
                .replace("__EVENT_TIME__", "" + System.currentTimeMillis());

        return mFinReport;
    }


    public ViewGroup.LayoutParams getBannerViewLayoutParams(Context pContext, int pActualWidth, int pActualHeight) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager systemService = (WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE);
        systemService.getDefaultDisplay().getMetrics(dm);
        // 以屏幕短边作为横幅宽度
        int expectedWidth = Math.min(dm.widthPixels, dm.heightPixels);
        // Height keeps the ad's aspect ratio in integer math. On a 1080x2340 screen, a 640x100 ad
        // gives width 1080 and height 100*1080/640 = 168 (168.75 truncated). A zero actual width
        // gives height 0.
        int height = 0;
        if (pActualWidth != 0) {
            height = pActualHeight * expectedWidth / pActualWidth;
        }
        return new LinearLayout.LayoutParams(expectedWidth, height);
    }

    /**
     * Same scaling as above, but with a caller-given width instead of the screen's short side.
     */
    public ViewGroup.LayoutParams getBannerViewLayoutParams2(Context pContext, int pExpectedWidth, int pActualWidth, int pActualHeight) {
        int height = 0;
        if (pActualWidth != 0) {
            height = pActualHeight * pExpectedWidth / pActualWidth;
        }
        return new LinearLayout.LayoutParams(pExpectedWidth, height);
    }

    public ViewGroup.LayoutParams getBannerViewLayoutParams(Context pContext, int pExpectedWidth, Rect bannerViewPadding, int pActualWidth, int pActualHeight) {
        int height = 0;
        if (pActualWidth != 0) {

            // The ad scales to the width left after horizontal padding. The vertical padding is
            // then added to the height so the container holds both.
            int paddingDiff = pExpectedWidth - bannerViewPadding.left - bannerViewPadding.right;

            height = paddingDiff * pActualHeight / pActualWidth;
        }

        // Example: width 1080, padding 20 left and right, 10 top and bottom, 640x100 ad gives
        // 1040*100/640 = 162 plus 20, so height 182. The padding rect is read here even when the
        // width is 0, so it must be non-null.
        return new LinearLayout.LayoutParams(pExpectedWidth, height + bannerViewPadding.top + bannerViewPadding.bottom);
    }




    /**
     * Window alpha 1.0 is fully opaque. The dismiss listener in showInterstitialPopup uses that
     * value to undo any dimming done before the popup is shown.
     */
    public void setBackgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    public PopupWindow showInterstitialPopup(final Activity activity, View containerView, int w, int h) {

        PopupWindow popup;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager systemService = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        systemService.getDefaultDisplay().getMetrics(dm);

        // The popup is bounded to three quarters of each screen dimension before fitting the ad's
        // aspect ratio.
        int maxWidth = (int) (dm.widthPixels * 3.0f / 4f);
        int maxHeight = (int) (dm.heightPixels * 3.0f / 4f);

        // 按广告宽高比缩放到屏幕3/4的范围内
        if (w * 1.0f / h > (maxWidth * 1.0f / maxHeight)) {
            // The ad is wider than the bounds, so width stays at the bound and height shrinks. On
            // a 1080x1920 screen (bounds 810x1440), a 600x500 ad gives height 500*810/600 = 675,
            // so the popup is 810x675.
            maxHeight = (int) ((h * 1.0f * maxWidth) / w);
        } else {
            maxWidth = (int) ((1.0f * w) * maxHeight / h);
        }


        // The popup is only built and configured here. The caller must show it and, if wanted, dim
        // the window with setBackgroundAlpha.
        popup = new PopupWindow(containerView, maxWidth, maxHeight);
        // An empty background drawable together with outside-touchable and focusable lets a tap
        // outside the popup or the back key dismiss it.
        popup.setBackgroundDrawable(new BitmapDrawable());

        //使其聚集
        popup.setOutsideTouchable(true);
        //设置可以获取焦点
        popup.setFocusable(true);

        // Restores full opacity on every dismissal, whichever way it happens.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(activity, 1.0f);
            }
        });

        return popup;
    }

}
