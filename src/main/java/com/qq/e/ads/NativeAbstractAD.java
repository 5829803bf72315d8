/*
 * Base class for native ads that keeps a download-confirm policy and passes it on to the a_4
 * object whenever both are non-null. The policy is stored even while a_4 is null, and a() applies
 * it again later.
 */
package com.qq.e.ads;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.pi.ADI;
import com.qq.e.comm.util.AdError;

public abstract class NativeAbstractAD<T extends ADI> extends AbstractAD<T> {

    private DownAPPConfirmPolicy downAPPConfirmPolicy;

    /**
     * This re-runs the setter with the stored policy, so a policy set before a_4 existed is passed
     * on once this is called.
     */
    @Override
    protected void a(T t) {
        DownAPPConfirmPolicy downAPPConfirmPolicy2 = this.downAPPConfirmPolicy;
        if (downAPPConfirmPolicy2 != null) {
            setDownAPPConfirmPolicy(downAPPConfirmPolicy2);
        }
    }

    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy downAPPConfirmPolicy2) {
        this.downAPPConfirmPolicy = downAPPConfirmPolicy2;
        Object t = this.a_4;
        if (t != null && downAPPConfirmPolicy2 != null) {
            ((ADI) t).setDownAPPConfirmPolicy(downAPPConfirmPolicy2);
        }
    }

    /**
     * Callback for when no ad is obtained; it receives the error describing why.
     */
    public interface BasicADListener {
        void onNoAD(AdError adError);
    }
}
