/* Stand-in for the Pangle ad SDK (not served): init succeeds, every load answers "no ad". */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static boolean initSuccess;

    public interface InitCallback {
        void success();
        void fail(int code, String msg);
    }

    /**
     * The config is never read and fail is never called here, while the Pangle SDK can report a
     * failed init through fail.
     */
    public static void init(Context context, TTAdConfig config, final InitCallback callback) {
        initSuccess = true;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::success);
        }
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
