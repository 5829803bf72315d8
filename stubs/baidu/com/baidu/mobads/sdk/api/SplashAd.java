/* Stand-in for the Baidu Mobads ad SDK (not served): init succeeds, every load answers "no ad". */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {
    private final SplashInteractionListener listener;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        this.listener = listener;
    }

    public void loadAndShow(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailed(BaiduNativeManager.NO_AD));
    }

    public void destroy() {
    }
}
