// Stand-in for Umeng push (com.umeng.message), which no registry here serves.
package com.umeng.message;

import android.content.Context;

/**
 * Turns the app's push notifications on and off; with no push service here, each change simply
 * succeeds, registering answers through the callback's failure and no notification arrives.
 */
public class PushAgent {

    private static final PushAgent instance = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        // The callback runs at once, before register returns, unlike the Umeng SDK, which answers
        // later.
        callback.onFailure("-1", "no push service");
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }

    public void enable(IUmengCallback callback) {
        callback.onSuccess();
    }

    public void disable(IUmengCallback callback) {
        callback.onSuccess();
    }
}
