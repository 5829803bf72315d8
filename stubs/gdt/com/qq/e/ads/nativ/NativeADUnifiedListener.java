/* Stand-in for the GDT (Tencent) ad SDK (not served): init succeeds, every load answers "no ad". */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> ads);
    void onNoAD(AdError error);
}
