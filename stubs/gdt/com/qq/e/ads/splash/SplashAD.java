/* Stand-in for the GDT (Tencent) ad SDK (not served): init succeeds, every load answers "no ad". */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdErrorConvertor;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        // Posts onNoAD without requesting a splash ad; GDT fetches and shows one.
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(AdErrorConvertor.formatErrorCode(AdErrorConvertor.NO_AD)));
    }
}
