/*
 * Loads draw-feed video ads. requestAds fetches the ad configuration for this ad id and screen
 * size, then the base queue is walked and the first matching provider whose permission check
 * passes loads the ads. Provider results come back through drawFeedListener, which forwards
 * successes on the main thread. On failure it retries the remaining queued items on the main
 * looper before passing the failure to the caller's listener.
 */
package nordaria.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.dalneno.adSdk.AdSetting;
import com.dalneno.adSdk.adListener.DrawFeedVideoAdLoadListener;
import com.dalneno.adSdk.adPlatform.item.DrawFeedVideoAdItem;
import com.dalneno.adSdk.request.AdRequest;
import com.dalneno.adSdk.request.RequestManager;
import com.dalneno.adSdk.request.RequestResult;

import nordaria.ads.KsAdPlatform;
import nordaria.ads.TouTiaoAdapter;

import java.util.List;

public class DrawFeedAdLoader extends BaseAdLoader {
    public DrawFeedVideoAdLoadListener userListener;
    public Context context;
    public String adId;
    public BaseAdProvider currentLoader;
    public Activity activity;
    public int adCount = 1;


    public int screenWidth, screenHeight;

    /**
     * Takes the id, count and permission flag from the settings and caps the count at 5, so 8
     * becomes 5 while zero or negative values pass through. The screen's pixel size is measured
     * here for use in the config request.
     */
    public DrawFeedAdLoader(AdSetting adSetting, DrawFeedVideoAdLoadListener userListener) {
        context = adSetting.context;
        this.userListener = userListener;
        this.adId = adSetting.adId;
        this.checkPermissions = adSetting.nordaRiaCheckPermissions;
        this.adCount = adSetting.adCount;
        if (adCount > 5) adCount = 5;

        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).
                getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        init(context);
    }

    public static DrawFeedVideoAdLoadListener getUserListener(DrawFeedAdLoader adLoader) {
        return adLoader.userListener;
    }

    /**
     * Providers are consulted in the order added, so KsAdPlatform is preferred over TouTiaoAdapter
     * when both accept an item; each call appends another set, and the constructor calls it once.
     */
    public final void init(Context context) {
        this.startTime = System.currentTimeMillis();
        this.timedOut = false;
        this.requestResult = null;
        this.adLoaders.add(new KsAdPlatform());
        this.adLoaders.add(new TouTiaoAdapter());
    }

    /**
     * Replaces the base version so no timeout is scheduled; the outcome depends on provider
     * callbacks alone.
     */
    @Override
    public void startLoading() {
        loadNextAd();
    }

    /**
     * The activity is stored before the request because loadItem passes it to the provider once
     * the config arrives.
     */
    public void requestAds(Activity activity) {
        this.activity = activity;
        RequestManager.getInstance().init(context);
        AdRequest adRequest = new AdRequest();
        AdRequest.OnGetAdListener requestListener = new AdRequest.OnGetAdListener() {
            @Override
            public void onGetAd(boolean isResultSuccess, String adConfigVersion, final RequestResult requestResult) {
                // A successful response with a null item list is treated as a failure, since
                // loadNextAd would dereference it.
                if (isResultSuccess && requestResult.itemsList != null) {
                    DrawFeedAdLoader.this.requestResult = requestResult;
                    startLoading();
                } else {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            userListener.onAdLoadFail("request ad config fail");
                        }
                    });
                }
            }
        };
        // Sends the capped count and the measured screen size along with the ad id.
        adRequest.requestAd(context, requestListener, 0, adCount, this.adId, this.screenWidth, this.screenHeight);
    }

    public DrawFeedVideoAdLoadListener drawFeedListener = new DrawFeedVideoAdLoadListener() {
        @Override
        public void onAdLoad(final List<? extends DrawFeedVideoAdItem> list) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    userListener.onAdLoad(list);
                }
            });
        }

        @Override
        public void onAdLoadFail(final String s) {
            Log.e("xxx", "DrawFeedVideoAd onAdLoadFail " + s);
            // With the queue exhausted or the timeout reached there is nothing left to try, so the
            // failure goes straight to the caller.
            if (timedOut || pendingItems.size() == 0) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        userListener.onAdLoadFail(s);
                    }
                });
            } else {
                // 继续尝试队列中剩余的广告
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // If every remaining item is refused, the original failure message is
                        // reported. A provider that accepts an item and later fails re-enters
                        // onAdLoadFail and continues with what remains.
                        while (pendingItems.size() != 0) {
                            if (loadItem(pendingItems.poll())) {
                                return;
                            }
                        }
                        userListener.onAdLoadFail(s);
                    }
                });
            }
        }
    };

    @Override
    public boolean loadItem(Object adItem) {
        if (adLoaders != null && adLoaders.size() > 0) {
            for (BaseAdProvider adLoader : adLoaders) {
                // The first provider that both recognises the item type and passes its permission
                // check wins; it is kept in currentLoader.
                if (adLoader.isThisTypeAd(adItem) && adLoader.checkPermission(context)) {
                    currentLoader = adLoader;
                    adLoader.loadDrawFeedVideoAd(activity, adItem, adCount, drawFeedListener);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isNativeType() {
        return false;
    }
}
