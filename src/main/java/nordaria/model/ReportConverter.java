package nordaria.model;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * Maps the app's report model to the RPC model and back. Null maps to null.
 */
public class ReportConverter {

    public static DataReportRequest toDataReportRequest(ReportRequest request) {
        return request == null ? null : new DataReportRequest();
    }

    /**
     * Only success and resultCode are carried over; a null input gives null, not an empty result.
     */
    public static ReportResult toReportResult(DataReportResult dataResult) {
        if (dataResult == null) {
            return null;
        }
        ReportResult result = new ReportResult();
        result.success = dataResult.success;
        result.resultCode = dataResult.resultCode;
        return result;
    }
}
