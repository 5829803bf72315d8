// Stand-in for the Alipay device-security RPC SDK (com.alipay.*), which no registry here serves; its classes keep the shrunk names the SDK ships and the code calls.
package com.alipay.tscenter.biz.rpc.deviceFp;

public interface BugTrackMessageService {
    String logCollect(String log);
}
