/* Stand-in for the Baidu Mobads ad SDK (not served): init succeeds, every load answers "no ad". */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Never holds an ad: isAdReady() is false and showAd does nothing. */
public class InterstitialAd {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String adPlaceId) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailed(BaiduNativeManager.NO_AD);
            }
        });
    }

    public boolean isAdReady() {
        return false;
    }

    public void showAd(Activity activity) {
    }

    public void destroy() {
    }
}
