/*
 * Sends a DataReportRequest and returns its result, and uploads a log string, reporting whether
 * the upload succeeded.
 */
package nordaria.report;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

public abstract interface ReportApi
{
    abstract DataReportResult sendReport(DataReportRequest request) throws InterruptedException;
    abstract boolean collectLog(String log) throws JSONException;
}
