/*
 * Loads a content fragment through a single KsAdPlatform. The constructor records the context,
 * listener, ad id and screen pixel size and creates the platform, but sends no request.
 * loadContent runs the base start checks and requests a config sized to the screen. On success it
 * stores the result and starts the base loading sequence, which calls loadItem. proxyListener
 * retries queued items on failure and delivers the fragment to the caller on the main thread.
 */
package com.dalneno.adSdk.ad;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.dalneno.adSdk.AdSetting;
import com.dalneno.adSdk.adListener.ContentAllianceListener;
import com.dalneno.adSdk.request.AdRequest;
import com.dalneno.adSdk.request.RequestManager;
import com.dalneno.adSdk.request.RequestResult;

import nordaria.ads.KsAdPlatform;
import nordaria.base.BaseAdLoader;

public class ContentAllianceAd extends BaseAdLoader {
    public Context hostContext;
    public String adId;
    /**
     * Screen width and height in pixels, read once in the constructor and sent as the requested
     * size.
     */
    public int screenWidth;
    public int screenHeight;

    public KsAdPlatform contentLoader;
    public ContentAllianceListener proxyListener = new ContentAllianceListener() {
        @Override
        public void onAdFailed(final String message) {
            // Unlike the banner, this retry runs synchronously on the reporting thread. Because
            // loadItem always returns true, each failure triggers at most one new attempt.
            if (!timedOut && pendingItems.size() != 0) {
                //尝试下一个广告源

                while (pendingItems.size() != 0) {
                    if (loadItem(pendingItems.poll())) {
                        break;
                    }
                }
            } else {
                //通知调用方失败
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdFailed(message);
                    }
                });
            }
        }

        @Override
        public void onGetContentFragment(final Fragment fragment) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((ContentAllianceListener) listener).onGetContentFragment(fragment);
                }
            });
        }


    };

    public ContentAllianceAd(AdSetting setting, ContentAllianceListener listener) {
        hostContext = setting.context;
        this.listener = listener;
        adId = setting.adId;
        checkPermissions = setting.nordaRiaCheckPermissions;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Metrics come from the default display at construction time, so a later rotation is not
        // reflected in the requested size.
        WindowManager windowManager = (WindowManager) hostContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // Creating the platform here means loadItem has a loader once loadContent's request
        // succeeds.
        initLoader(hostContext);
    }

    public final void initLoader(Context context) {
        startTime = System.currentTimeMillis();
        timedOut = false;
        requestResult = null;
        contentLoader = new KsAdPlatform();
    }

    @Override
    public void startLoading() {
        loadNextAd();
    }

    @Override
    public boolean isNativeType() {
        return false;
    }

    @Override
    public boolean loadItem(Object item) {
        if (contentLoader != null) {
            contentLoader.loadContentAlliance(hostContext, item, proxyListener);
        }
        return true;
    }


    public void loadContent() {
        // Both base checks must pass before the config request is sent. Otherwise nothing is
        // requested.
        if (onLoadStart(hostContext, listener) && startIfNetworkAvailable(hostContext, listener)) {
            RequestManager.getInstance().init(hostContext);
            AdRequest request = new AdRequest();
            request.requestAd(hostContext, new AdRequest.OnGetAdListener() {
                @Override
                public void onGetAd(boolean success, String message, RequestResult result) {
                    if (success && result.itemsList != null) {
                        requestResult = result;
                        startLoading();
                    } else {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The caller gets fixed text here, and the request's message is
                                // dropped.
                                listener.onAdFailed("request ad config fail");
                            }
                        });
                    }
                }
            }, 0, 1, adId, screenWidth, screenHeight);
        }
    }


}
