/* Stand-in for the GDT (Tencent) ad SDK (not served): init succeeds, every load answers "no ad". */
package com.qq.e.ads.nativ;

import android.view.ViewGroup;

public class ADSize {
    public static final int FULL_WIDTH = ViewGroup.LayoutParams.MATCH_PARENT;
    public static final int AUTO_HEIGHT = ViewGroup.LayoutParams.WRAP_CONTENT;

    public ADSize(int width, int height) {
    }
}
