/* Stand-in for the GDT (Tencent) ad SDK (not served): init succeeds, every load answers "no ad". */
package com.qq.e.comm.util;

public class AdErrorConvertor {
    public static final int NO_AD = 1;

    public static AdError formatErrorCode(int code) {
        return new AdError(code, code == NO_AD ? "no ad" : "ad error " + code);
    }
}
