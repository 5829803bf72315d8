/* Stand-in for the GDT (Tencent) ad SDK (not served): init succeeds, every load answers "no ad". */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdErrorConvertor;

public class NativeUnifiedAD {
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void loadData(int count) {
        // Ignores count and never requests ads, unlike GDT.
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(AdErrorConvertor.formatErrorCode(AdErrorConvertor.NO_AD)));
    }
}
