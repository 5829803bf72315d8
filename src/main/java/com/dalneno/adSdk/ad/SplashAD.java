/*
 * Shows a splash ad inside the caller's container. All setup runs in the constructor: it inflates
 * the splash layout, registers providers, and requests a config either at once or, if AdManager
 * has not finished initialising, from a callback stored in AdManager. loadItem then gives the
 * chosen provider whatever remains of the time budget. platformListener forwards events and
 * retries pending items after a failure. A skip countdown driven by splashHandler ends in
 * onAdDismissed, which reaches the caller only once. If onLoadStart or the network check fails, no
 * views or providers are set up.
 */
package com.dalneno.adSdk.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalneno.adSdk.AdManager;
import com.dalneno.adSdk.AdSetting;
import com.dalneno.adSdk.adListener.SplashAdListener;
import com.dalneno.adSdk.adPlatform.NordaRiaPlatform;
import com.dalneno.adSdk.request.AdRequest;
import com.dalneno.adSdk.request.RequestManager;
import com.dalneno.adSdk.request.RequestResult;
import com.dalneno.felinksdk.R;

import nordaria.ads.BaiduAdAdapter;
import nordaria.ads.GdtAdProvider;
import nordaria.ads.KsAdPlatform;
import nordaria.ads.NoOpAdPlatform;
import nordaria.ads.NoOpAdProvider2;
import nordaria.ads.TouTiaoAdapter;
import nordaria.base.BaseAdLoader;
import nordaria.base.BaseAdProvider;

public class SplashAD extends BaseAdLoader {

    public long fetchDelay = 0;
    public Object adItem;
    public Context context;
    public ViewGroup adContainer;
    public ViewGroup splashView;
    public TextView skipView;
    public TextView hintView;
    public BaseAdProvider platformAd;


    /**
     * listener, fetchDelay and checkPermissions are set before startTimeout and initSplash,
     * because getTimeout reads fetchDelay and NordaRiaPlatform is built with checkPermissions.
     */
    public SplashAD(final AdSetting adSetting, final SplashAdListener listener) {

        this.context = adSetting.context;
        if (onLoadStart(this.context, listener)) {
            if (startIfNetworkAvailable(this.context, listener)) {
                this.adContainer = adSetting.adContainer;
                this.listener = listener;
                this.fetchDelay = adSetting.fetchSplashAdDelay;
                checkPermissions = adSetting.nordaRiaCheckPermissions;
                boolean hideCountDownView = adSetting.hideSplashCountdownView;
                startTimeout();
                //init all AdProviders
                initSplash(context);
                // Assigning the static callback replaces any earlier one, so only the latest
                // SplashAD waiting for initialisation will have its request sent.
                if (AdManager.hasInit) {
                    requestAd(adSetting);
                } else {
                    AdManager.mSplashAdCallBack = new AdManager.InitCallBack() {

                        @Override
                        public void onInit() {
                            requestAdWith(SplashAD.this, adSetting);
                        }
                    };
                }

            }
        }
    }

    public static void requestAdWith(SplashAD splashAD, AdSetting adSetting) {
        splashAD.requestAd(adSetting);
    }

    public static void startCountdownOf(SplashAD splashAD) {
        splashAD.startCountdown();
    }

    @Override
    public boolean isNativeType() {
        return false;
    }

    @Override
    public long getTimeout() {
        // A positive fetchDelay replaces the base timeout; for example, 3000 gives a 3000 ms
        // budget, while 0 or a negative value keeps the base value.
        return fetchDelay > 0 ? fetchDelay : super.getTimeout();
    }

    public final void initSplash(Context context) {
        startTime = System.currentTimeMillis();
        timedOut = false;
        requestResult = null;
        // With attachToRoot true, inflate returns adContainer itself, so splashView is the
        // container and findViewById searches its whole tree. The layout's inflated root is
        // returned only when adContainer is null.
        splashView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.splash_ad_layout, adContainer, true);
        skipView = (TextView) splashView.findViewById(R.id.skip_view);
        hintView = (TextView) splashView.findViewById(R.id.splash_ad_hint_tv);


        // The order differs from the rewarded list, and loadItem uses the first provider that
        // matches.
        adLoaders.add(new NordaRiaPlatform(this.checkPermissions));
        adLoaders.add(new BaiduAdAdapter());
        adLoaders.add(new GdtAdProvider());
        adLoaders.add(new TouTiaoAdapter());
        adLoaders.add(new NoOpAdPlatform());
        adLoaders.add(new KsAdPlatform());
        adLoaders.add(new NoOpAdProvider2());

    }

    public SplashAdListener platformListener = new SplashAdListener() {

        public boolean hasActionAdDismissed = false;

        @Override
        public void onAdFailed(final String s) {
            // The final failure goes to failAd on the main thread. Retries are posted to the main
            // looper so that loadItem, which lets providers touch views, runs there. Each item
            // that loads nothing is dropped, and failAd runs only if the queue empties.
            if (timedOut || pendingItems.size() == 0) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        failAd(s);
                    }
                });
            } else {
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        while (pendingItems.size() != 0) {
                            if (loadItem(pendingItems.poll())) {
                                return;
                            }
                        }
                        failAd(s);
                    }
                });
            }
        }

        @Override
        public void onAdPresent() {

            // An ad that appears after the timeout is turned into a failure, and the caller never
            // gets onAdPresent.
            if (timedOut) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        failAd("load splash ad time out");
                    }
                });
                return;
            }
            timeoutHandler.removeMessages(0);
            // The impression is reported here, when the provider says the ad is on screen, not
            // when showSplashAd is called.
            if (getPlatformAd(SplashAD.this).isNeedShowSplashCountdownView()) {
                startCountdown();
            }
            getPlatformAd(SplashAD.this).reportOnShow(getContext(SplashAD.this),
                    getPlatformAd(SplashAD.this).getAdShowUrls(getAdItem(SplashAD.this)));
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((SplashAdListener) listener).onAdPresent();
                }
            });
        }

        @Override
        public void onAdDismissed() {
            // A skip click, the countdown reaching 0 and the provider can all call this, but the
            // flag lets only the first call through to the caller.
            if (hasActionAdDismissed) {
                return;
            }
            hasActionAdDismissed = true;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((SplashAdListener) listener).onAdDismissed();
                }
            });
        }

        @Override
        public void onAdClick() {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((SplashAdListener) listener).onAdClick();
                }
            });
        }

        @Override
        public boolean onNordaRiaClickCallBack(String landingUrl, Object clickView) {
            return ((SplashAdListener) listener).onNordaRiaClickCallBack(landingUrl, clickView);
        }
    };


    /**
     * Created with no looper, so it runs on the constructing thread's looper. Every message is
     * treated as a countdown tick carrying an Integer. For dt 3, the text shows 3 at once, then 2
     * and 1 one second apart, and the message carrying 0 at the third second triggers dismissal.
     */
    public Handler splashHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            Integer leftTime = (Integer) msg.obj;
            if (leftTime > 0) {
                skipView.setText(getContext(SplashAD.this).getString(R.string.fl_splash_ad_skip) + " " + leftTime);
                splashHandler.sendMessageDelayed(splashHandler.obtainMessage(0, new Integer(leftTime - 1)), 1000);
            } else {
                platformListener.onAdDismissed();
            }
        }
    };

    @Override
    public void startLoading() {
        super.loadNextAd();
    }

    /**
     * requires requestResult to be set, so it runs only after the config has arrived. A dt of 0 or
     * less leaves the skip view untouched and starts no countdown.
     */
    public final void startCountdown() {
        if (requestResult.dt > 0) {
            skipView.setText(context.getString(R.string.fl_splash_ad_skip) + " " + requestResult.dt);
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    platformListener.onAdDismissed();
                }
            });
            skipView.setVisibility(View.VISIBLE);
            splashHandler.sendMessageDelayed(splashHandler.obtainMessage(0, new Integer(requestResult.dt - 1)), 1000);
        }
    }

    public final void requestAd(AdSetting adSetting) {
        // Before layout, getWidth and getHeight return 0, and the request then falls back to the
        // full screen size.
        int widthPixels = splashView.findViewById(R.id.sdk_splash_ad_contain).getWidth();
        int heightPixels = splashView.findViewById(R.id.sdk_splash_ad_contain).getHeight();
        if (widthPixels == 0 || heightPixels == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
            widthPixels = metrics.widthPixels;
            heightPixels = metrics.heightPixels;
        }

        RequestManager.getInstance().init(this.context);
        new AdRequest().requestAd(this.context, new AdRequest.OnGetAdListener() {
            @Override
            public void onGetAd(boolean isOk, String message, RequestResult result) {
                if (isOk && result.itemsList != null) {
                    requestResult = result;
                    startLoading();
                } else {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            failAd("request ad config fail");
                        }
                    });
                }
            }
        }, 0, 1, adSetting.adId, widthPixels, heightPixels);
    }

    /**
     * The time budget is getTimeout minus the time elapsed since startTime: with a 5000 ms timeout
     * and 1200 ms gone, the provider gets 3800. When the budget is negative, false is returned
     * from the first matching provider without trying later ones, and platformAd and adItem have
     * already been overwritten.
     */
    @Override
    public boolean loadItem(Object item) {
        if (adLoaders != null && adLoaders.size() > 0) {
            for (BaseAdProvider loader : adLoaders) {
                if (loader.isThisTypeAd(item) && loader.checkPermission(this.context)) {
                    platformAd = loader;
                    adItem = item;
                    long timePassed = System.currentTimeMillis() - startTime;
                    long timeLeft = getTimeout() - timePassed;
                    if (timeLeft < 0) {
                        return false;
                    }
                    loader.showSplashAd(this.context, item, adContainer, splashView, hintView, platformListener, timeLeft);
                    return true;
                }
            }
        }
        return false;
    }

    public static Context getContext(SplashAD splashAD) {
        return splashAD.context;
    }

    public static Object getAdItem(SplashAD splashAD) {
        return splashAD.adItem;
    }

    public static SplashAdListener getListener(SplashAD splashAD) {
        return splashAD.platformListener;
    }

    public static TextView getSkipView(SplashAD splashAD) {
        return splashAD.skipView;
    }

    public static Handler getSplashHandler(SplashAD splashAD) {
        return splashAD.splashHandler;
    }

    public static BaseAdProvider getPlatformAd(SplashAD splashAD) {
        return splashAD.platformAd;
    }
}
