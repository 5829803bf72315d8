package com.dalneno.adSdk;

import android.content.Context;

/**
 * Process-wide state of the ad module. A splash ad asked for before init waits in
 * mSplashAdCallBack and is requested once init has run.
 */
public class AdManager {

    public static Context applicationContext;
    public static String CHANNEL = "";
    public static boolean hasInit = false;
    public static InitCallBack mSplashAdCallBack;

    public interface InitCallBack {
        void onInit();
    }

    public static void init(Context context, String channel) {
        applicationContext = context.getApplicationContext();
        CHANNEL = channel;
        // Set before the waiting callback runs, so the callback already sees init done.
        hasInit = true;
        if (mSplashAdCallBack != null) {
            // Cleared before it is called, so the callback runs once even if init runs again or
            // the callback re-enters init.
            InitCallBack callBack = mSplashAdCallBack;
            mSplashAdCallBack = null;
            callBack.onInit();
        }
    }
}
