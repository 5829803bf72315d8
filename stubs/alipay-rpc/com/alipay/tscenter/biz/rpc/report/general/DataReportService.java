// Stand-in for the Alipay device-security RPC SDK (com.alipay.*), which no registry here serves; its classes keep the shrunk names the SDK ships and the code calls.
package com.alipay.tscenter.biz.rpc.report.general;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

public interface DataReportService {
    DataReportResult reportData(DataReportRequest request);
}
