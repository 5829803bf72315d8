/* Stand-in for the GDT (Tencent) ad SDK (not served): init succeeds, every load answers "no ad". */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdErrorConvertor;

/** Never holds an ad: showAD does nothing. */
public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Activity activity, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(AdErrorConvertor.formatErrorCode(AdErrorConvertor.NO_AD)));
    }

    public boolean hasShown() {
        return false;
    }

    /** SystemClock.elapsedRealtime() after which the ad may no longer be shown: none is loaded. */
    public long getExpireTimestamp() {
        return 0;
    }

    public void showAD() {
    }
}
