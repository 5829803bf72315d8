// Stand-in for Umeng's common SDK (com.umeng.commonsdk), which no registry here serves.
package com.umeng.commonsdk;

import android.content.Context;

/** Sets up Umeng's statistics; with no Umeng service here, nothing is collected or sent. */
public class UMConfigure {

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel) {
    }
}
