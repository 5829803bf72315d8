// Stand-in for the Alipay device-security RPC SDK (com.alipay.*), which no registry here serves; its classes keep the shrunk names the SDK ships and the code calls.
package com.alipay.android.phone.mrpc.core;

/** An RPC call's settings: the gateway it goes to. */
public class aa {

    String gatewayUrl;

    public void a(String gatewayUrl) {
        this.gatewayUrl = gatewayUrl;
    }
}
