/* Stand-in for the GDT (Tencent) ad SDK (not served): init succeeds, every load answers "no ad". */
package com.qq.e.comm.pi;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;

public interface ADI {
    void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy);
}
