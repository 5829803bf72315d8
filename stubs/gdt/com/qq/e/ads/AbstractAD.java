/* Stand-in for the GDT (Tencent) ad SDK (not served): init succeeds, every load answers "no ad". */
package com.qq.e.ads;

import com.qq.e.comm.pi.ADI;

/** Base of the ad objects: a_4 is the ad's delegate once it exists, handed to a(). */
public abstract class AbstractAD<T extends ADI> {
    protected T a_4;

    protected abstract void a(T t);
}
