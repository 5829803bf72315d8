/*
 * Loads a rewarded video ad by asking AdRequest for a config result, then handing items from it to
 * the first registered provider that accepts them, and relaying that provider's events to the
 * caller's listener on the main thread. The constructor fixes the requested size and registers
 * providers; requestAd stores requestResult and calls startLoading; loadItem picks the provider
 * and records it in currentAd and adItem. platformListener receives provider events, walks
 * pendingItems after a failure, and gates rewards through FrequencyLimiter. The show methods and
 * lifecycle calls act only after loadItem has set currentAd; before that they do nothing.
 */
package com.dalneno.adSdk.ad;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalneno.adSdk.AdSetting;
import com.dalneno.adSdk.adListener.PreloadRewardVideoAdListener;
import com.dalneno.adSdk.adListener.RewardVideoAdListener;
import com.dalneno.adSdk.adPlatform.NordaRiaPlatform;
import com.dalneno.adSdk.request.AdRequest;
import com.dalneno.adSdk.request.RequestManager;
import com.dalneno.adSdk.request.RequestResult;
import com.dalneno.felinksdk.R;

import nordaria.adconfig.FrequencyLimiter;
import nordaria.ads.BaiduAdAdapter;
import nordaria.ads.GdtAdProvider;
import nordaria.ads.KsAdPlatform;
import nordaria.ads.NoOpAdPlatform;
import nordaria.ads.NoOpAdProvider;
import nordaria.ads.TouTiaoAdapter;
import nordaria.base.BaseAdLoader;
import nordaria.base.BaseAdProvider;
import nordaria.util4.AdUtils;

public class RewardVideoAd extends BaseAdLoader {

    public Context context;
    public BaseAdProvider currentAd;
    public boolean showToast;
    public String adId;
    public boolean adPresented;
    public Object adItem;
    public int adWidth;
    public int adHeight;


    /**
     * Size comes from AdSetting, but if either dimension is 0 both are replaced by the default
     * display's pixel size, so 0x600 becomes the full screen size, not just a corrected width.
     * Providers are registered last, so the list exists before requestAd can run.
     */
    public RewardVideoAd(AdSetting adSetting, RewardVideoAdListener listener) {
        this.context = adSetting.context;
        this.listener = listener;
        this.adId = adSetting.adId;
        this.checkPermissions = adSetting.nordaRiaCheckPermissions;
        int widthPixels = adSetting.adAcceptedSizeWidth;
        int heightPixels = adSetting.adAcceptedSizeHeight;
        if (heightPixels == 0 || widthPixels == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
            widthPixels = metrics.widthPixels;
            heightPixels = metrics.heightPixels;
        }
        adWidth = widthPixels;
        adHeight = heightPixels;
        initAdProviders(context);
    }

    public boolean isAdPresented() {
        return adPresented;
    }

    /**
     * Nothing is requested unless both onLoadStart and startIfNetworkAvailable return true. A
     * config counts as usable only when isOk is true and itemsList is non-null; any other answer
     * ends in a single reportError.
     */
    public void requestAd() {
        if (onLoadStart(this.context, listener)) {
            if (startIfNetworkAvailable(this.context, listener)) {
                RequestManager.getInstance().init(this.context);
                new AdRequest().requestAd(this.context, new AdRequest.OnGetAdListener() {
                    @Override
                    public void onGetAd(boolean isOk, String message, RequestResult result) {
                        if (isOk && result.itemsList != null) {
                            requestResult = result;
                            startLoading();
                        } else {
                            reportError("request ad config fail");
                        }
                    }
                }, 0, 1, adId, adWidth, adHeight);
            }
        }
    }

    /**
     * The lifecycle calls below forward only to the provider chosen by loadItem.
     */
    public void destroy() {
        if (currentAd != null) {
            currentAd.onDestroy();
        }
    }

    public void pause() {
        if (currentAd != null) {
            currentAd.onPause();
        }
    }


    public void resume() {
        if (currentAd != null) {
            currentAd.onResume();
        }
    }

    /**
     * callbackSent lets the failure reach the listener at most once per instance; a later call,
     * such as after the retry loop runs dry, returns without posting anything.
     */
    public final void reportError(final String errorTip) {

        if (callbackSent) {
            return;
        }
        callbackSent = true;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(errorTip);
            }
        });
    }

    public void setPresented(boolean isPresented) {
        adPresented = isPresented;
    }

    @Override
    public boolean isNativeType() {
        return false;
    }

    @Override
    public boolean loadItem(Object item) {
        if (adLoaders != null && adLoaders.size() > 0) {
            for (BaseAdProvider loader : adLoaders) {
                if (loader.isThisTypeAd(item) && loader.checkPermission(context)) {
                    currentAd = loader;
                    adItem = item;
                    loader.loadRewardVideoAd(context, item, platformListener);
                    // Only SdkAdItem carries the toast flag and view count. For other items
                    // showToast keeps its previous value and no daily quota is set. isToast of 1
                    // enables the hint; any other value disables it.
                    if (item instanceof RequestResult.SdkAdItem) {
                        RequestResult.SdkAdItem sdkAdItem = (RequestResult.SdkAdItem) item;
                        showToast = sdkAdItem.isToast == 1;
                        FrequencyLimiter.ensureDailyQuota(context, adId, sdkAdItem.viewNum);
                    }

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Receives every provider event for this ad and reposts it to the stored listener, cast to
     * RewardVideoAdListener.
     */
    public RewardVideoAdListener platformListener = new RewardVideoAdListener() {

        @Override
        public void onAdPresent() {
            // The flag is set even after a timeout, so isAdPresented can be true while the caller
            // never gets onAdPresent.
            setPresented(true);
            if (timedOut) {
                return;
            }
            // Clears messages with what 0 from timeoutHandler once the ad is presented in time.
            timeoutHandler.removeMessages(0);
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((RewardVideoAdListener) listener).onAdPresent();
                }
            });
        }

        @Override
        public boolean onNordaRiaClickCallBack(String landingUrl, Object clickView) {
            // Runs on the calling thread, not posted, because the provider needs the boolean
            // result straight away.
            return ((RewardVideoAdListener) listener).onNordaRiaClickCallBack(landingUrl, clickView);
        }

        @Override
        public void onVideoComplete() {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((RewardVideoAdListener) listener).onVideoComplete();
                }
            });
        }

        @Override
        public void onAdClick() {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((RewardVideoAdListener) listener).onAdClick();
                }
            });
        }

        @Override
        public void onReward() {
            // The reward is forwarded only when tryConsume allows it for this adId; otherwise the
            // provider's reward is dropped without a callback.
            if (FrequencyLimiter.tryConsume(context, adId)) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ((RewardVideoAdListener) listener).onReward();
                    }
                });
            }
        }

        @Override
        public void onAdDismissed() {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((RewardVideoAdListener) listener).onAdDismissed();
                }
            });
        }

        @Override
        public void onAdFailed(String s) {
            // Fallback: after a timeout, or with nothing queued, the error goes straight out.
            // Otherwise items are polled in order; items no provider accepts are discarded, and
            // the first that loads ends the loop. Its own later failure comes back here. Example:
            // queue [A, B], A has no match, B loads; if B then fails with the queue empty,
            // reportError fires.
            if (timedOut || pendingItems.size() == 0) {
                reportError(s);
            } else {
                while (true) {
                    if (pendingItems.size() == 0) {
                        reportError(s);
                        return;
                    }
                    if (loadItem(pendingItems.poll())) {
                        return;
                    }
                }
            }
        }

        @Override
        public void onVideoDownloadSuccess() {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((RewardVideoAdListener) listener).onVideoDownloadSuccess();
                }
            });
        }

        @Override
        public void onVideoDownloadFailed() {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((RewardVideoAdListener) listener).onVideoDownloadFailed();
                }
            });
        }
    };

    /**
     * Resets timing and the previous result. Registration order matters because loadItem takes the
     * first match.
     */
    public final void initAdProviders(Context context) {

        startTime = System.currentTimeMillis();
        timedOut = false;
        requestResult = null;
        //init all AdProviders
        adLoaders.add(new NordaRiaPlatform(this.checkPermissions));
        adLoaders.add(new BaiduAdAdapter());
        adLoaders.add(new GdtAdProvider());
        adLoaders.add(new TouTiaoAdapter());
        adLoaders.add(new KsAdPlatform());
        adLoaders.add(new NoOpAdProvider());
        adLoaders.add(new NoOpAdPlatform());
    }

    /**
     * Does nothing until a provider is chosen. The impression is reported with the item's show
     * URLs right after showRewardVideoAd is called.
     */
    public void showRewardAd(final Activity activity) {
        if (currentAd != null) {
            Log.e("xxx", "show rewardVideo ad " + currentAd.getClass().getName());
            currentAd.showRewardVideoAd(activity);
            currentAd.reportOnShow(context, currentAd.getAdShowUrls(adItem));

            // When the item asked for it, an image toast with the close drawable appears 10000 ms
            // later at the bottom right, offset 10 dp and 30 dp converted to pixels.
            if (showToast) {
                // show the close hint at the bottom right after 10 seconds
                AdUtils.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ImageView image = new ImageView(activity);
                        image.setImageResource(R.drawable.video_close_drawable);
                        Toast toast = new Toast(activity);
                        int rightMargin = AdUtils.dip2px(activity, 10.0F);
                        int bottomMargin = AdUtils.dip2px(activity, 30.0F);
                        toast.setGravity(Gravity.BOTTOM | Gravity.RIGHT, rightMargin, bottomMargin);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(image);
                        toast.show();
                    }
                }, 10000L);
            }
        }
    }

    /**
     * With a listener, onShow is forwarded and the impression is reported only when the code is 0.
     * Without one, the impression is reported at once.
     */
    public void showPreloadAd(Activity activity, final PreloadRewardVideoAdListener listener) {
        if (currentAd != null) {
            if (listener != null) {
                currentAd.showPreloadRewardVideoAd(activity, new PreloadRewardVideoAdListener() {
                    @Override
                    public void onShow(int i, String s) {
                        listener.onShow(i, s);
                        if (i == 0) {
                            getPlatformAd(RewardVideoAd.this).reportOnShow(getContext(RewardVideoAd.this),
                                    getPlatformAd(RewardVideoAd.this).getAdShowUrls(getAdItem(RewardVideoAd.this)));
                            Log.e("xxxx", "reportOnShow rewardVideo ad ");
                        }

                    }
                });
            } else {
                currentAd.showPreloadRewardVideoAd(activity, null);
                currentAd.reportOnShow(context, currentAd.getAdShowUrls(adItem));
            }
        }
    }


    public static Context getContext(RewardVideoAd ad) {
        return ad.context;
    }

    public static Object getAdItem(RewardVideoAd ad) {
        return ad.adItem;
    }

    public static BaseAdProvider getPlatformAd(RewardVideoAd ad) {
        return ad.currentAd;
    }

    public static String getAdId(RewardVideoAd ad) {
        return ad.adId;
    }

    public static void reportErrorOf(RewardVideoAd ad, String errorTip) {
        ad.reportError(errorTip);
    }

    /**
     * Sets the flag directly and returns the value it was given.
     */
    public static boolean setPresentedOf(RewardVideoAd ad, boolean isPresented) {
        ad.adPresented = isPresented;
        return isPresented;
    }

}
