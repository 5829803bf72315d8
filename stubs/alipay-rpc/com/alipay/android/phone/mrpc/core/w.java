// Stand-in for the Alipay device-security RPC SDK (com.alipay.*), which no registry here serves; its classes keep the shrunk names the SDK ships and the code calls.
package com.alipay.android.phone.mrpc.core;

/** Makes the client of an RPC service interface. */
public interface w {
    <T> T a(Class<T> service, aa config);
}
