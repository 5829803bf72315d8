/* Stand-in for the GDT (Tencent) ad SDK (not served): init succeeds, every load answers "no ad". */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    /**
     * Does nothing here; GDT's init sets the SDK up with the app id.
     */
    public static void init(Context context, String appId) {
    }
}
