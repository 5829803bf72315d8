/*
 * Shared loading flow for ad loaders: a fetched RequestResult is flattened into a queue of pending
 * items, and subclasses try each one through loadItem until a provider accepts it. A delayed
 * handler message acts as a timeout that marks timedOut and reports failure. failAd guards the
 * listener so that only one failure is delivered. Subclasses decide through isNativeType whether
 * grouped items are queued whole or split, and listener callbacks are routed to the main thread
 * with runOnMainThread.
 */
package nordaria.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalneno.adSdk.adListener.BaseListener;
import com.dalneno.adSdk.adPlatform.NativeAdItem;
import com.dalneno.adSdk.request.RequestResult;

import nordaria.util4.AdUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public abstract class BaseAdLoader {
    public long startTime;
    public RequestResult requestResult;
    public BaseListener listener;
    public boolean timedOut = false;
    // 请求广告管理平台是否有回调，确保只有一次回调
    public boolean callbackSent = false;
    public Queue<Object> pendingItems = new LinkedList<>();

    public ArrayList<BaseAdProvider> adLoaders = new ArrayList<>();

    public boolean checkPermissions = true;

    /**
     * Any message delivered here counts as a timeout; startTimeout posts what 0 and
     * removeMessages(0) cancels it, so a cancelled timer never sets timedOut.
     */
    public Handler timeoutHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            timedOut = true;
            failAd("load base ad time out");
        }
    };

    public abstract boolean isNativeType();

    public final boolean isMainThread() {
        Looper mainLooper = Looper.getMainLooper();
        return mainLooper == Looper.myLooper();
    }

    /**
     * Returns true once a provider has taken the item; false lets the caller move on to the next
     * queued entry.
     */
    public abstract boolean loadItem(Object adItem);

    /**
     * requestResult must already be set, since loadNextAd reads its itemsList; the timer starts
     * first so the whole queue walk counts against it.
     */
    public void startLoading(){
        startTimeout();
        loadNextAd();
    }

    public void startTimeout(){
        long timeout = getTimeout();
        timeoutHandler.sendEmptyMessageDelayed(0, timeout);
    }

    /**
     * Defaults to 5000 ms without a request result, otherwise takes requestResult.lt clamped:
     * 15000 or -1 both become 10000, while 0 passes through unchanged.
     */
    public long getTimeout() {
        long timeout = 5000;
        if (requestResult != null) {
            timeout = requestResult.lt;
        }

        if (timeout > 10000 || timeout < 0) {
            timeout = 10000;
        }
        return timeout;
    }

    /**
     * When offline, reports the failure on the main thread through the given listener and returns
     * false; callers should stop when it returns false.
     */
    public boolean startIfNetworkAvailable(Context context, final BaseListener listener) {
        if (!isNetworkAvailable(context)) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed("network is not available");
                }
            });
            return false;
        }
        return true;
    }

    /**
     * A missing connectivity service, no active network, or an exception while querying all count
     * as offline.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            try {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    return true;
                }
            } catch (Exception ex) {

            }
        }
        return false;
    }

    /**
     * Rebuilds the queue from scratch on each call. For example, a list holding one SDK item and a
     * NordaRia item with three ads yields four entries when not native and two when native;
     * NordaRia items whose ads are null are dropped.
     */
    public void loadNextAd() {
        pendingItems.clear();

        for (RequestResult.AdItem item : requestResult.itemsList) {
            if (item instanceof RequestResult.SdkAdItem) {
                pendingItems.add(item);
            } else if (item instanceof RequestResult.NordaRiaItem) {
                RequestResult.NordaRiaItem nordaRiaItem = (RequestResult.NordaRiaItem) item;
                if (nordaRiaItem.ads != null) {
                    if (isNativeType()) {
                        // 原生广告整体入队，不拆分子广告
                        pendingItems.add(item);
                    } else {
                        for (RequestResult.NordaRiaItem.NordaRiaSubItem subItem : nordaRiaItem.ads) {
                            pendingItems.add(subItem);
                        }
                    }
                }
            }
        }

        boolean result = false;
        int size = pendingItems.size();
        // With nothing to try, the failure is reported at once and the pending timeout is
        // cancelled so it cannot fire later.
        if (size == 0) {
            failAd("");
            timeoutHandler.removeMessages(0);
            return;
        }

        // Entries after the accepted one stay queued so the subclass failure listener can fall
        // back to them.
        while (pendingItems.size() != 0) {
            if (loadItem(pendingItems.poll())) {
                result = true;
                break;
            }
        }

        if (!result) {
            failAd("");
        }
    }

    /**
     * callbackSent is never cleared here, so each loader instance delivers at most one failure
     * through this path; with no listener set, nothing is reported and the flag stays false.
     */
    public void failAd(String msg) {
        if (listener != null && !callbackSent) {
            callbackSent = true;
            listener.onAdFailed(msg);
        }
    }

    /**
     * Wraps a native SDK ad as a NordaRia sub-item with a single screenshot built from its image.
     * The four tracking URL lists are assigned by reference from sdkItem, so the two items share
     * them. getAdPlatformLogo must return non-null.
     */
    public RequestResult.NordaRiaItem.NordaRiaSubItem copyToSubItem(NativeAdItem item, RequestResult.SdkAdItem sdkItem) {
        RequestResult.NordaRiaItem.NordaRiaSubItem subItem = new RequestResult.NordaRiaItem.NordaRiaSubItem();
        subItem.isCopyFormSdkItem = true;
        subItem.screenshots = new ArrayList<>();
        RequestResult.NordaRiaItem.NordaRiaSubItem.Screenshot shot = new RequestResult.NordaRiaItem.NordaRiaSubItem.Screenshot();
        shot.src = item.getImageUrl();
        shot.height = item.getImageHeight();
        shot.width = item.getImageWidth();
        subItem.screenshots.add(shot);
        subItem.imptrackUrls = sdkItem.imptrackUrls;
        subItem.ctrackUrls = sdkItem.ctrackUrls;
        subItem.dsuccesstrackUrls = sdkItem.dsuccesstrackUrls;
        subItem.dfailtrackUrls = sdkItem.dfailtrackUrls;
        subItem.adPlatformIcon = item.getAdPlatformLogo().adPlatformLogo;
        return subItem;
    }

    /**
     * Default hook ignores its arguments and always allows the load.
     */
    public boolean onLoadStart(Context context, BaseListener listener){
        return true;
    }

    /**
     * Runs inline when already on the main looper so callbacks keep their order; otherwise hands
     * the work to AdUtils.runOnUiThread.
     */
    public void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            AdUtils.runOnUiThread(runnable);
        }
    }

}
