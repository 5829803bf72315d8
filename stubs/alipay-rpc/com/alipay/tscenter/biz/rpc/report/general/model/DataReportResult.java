// Stand-in for the Alipay device-security RPC SDK (com.alipay.*), which no registry here serves; its classes keep the shrunk names the SDK ships and the code calls.
package com.alipay.tscenter.biz.rpc.report.general.model;

/** The gateway's answer to a report. */
public class DataReportResult {
    public boolean success;
    public String resultCode;
}
