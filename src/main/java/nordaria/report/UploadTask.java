/*
 * Runs one DataReportService call off the caller's thread and stores the outcome in
 * ReportApiImpl.lastResult, which ends the owner's wait in sendReport.
 */
package nordaria.report;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import nordaria.common.StringUtils;

class UploadTask implements Runnable
{
    final ReportApiImpl owner;
    final DataReportRequest request;

    UploadTask(ReportApiImpl o, DataReportRequest req)
    {
        owner = o;
        request = req;
    }

    public void run()
    {
        try
        {
            ReportApiImpl.lastResult = this.owner.dataReportService.reportData(this.request);
        }
        catch(Throwable t)
        {
            // Any throwable becomes a failed result whose resultCode carries the stack trace, so
            // the waiting loop ends at once instead of timing out.
            ReportApiImpl.lastResult = new DataReportResult();
            ReportApiImpl.lastResult.success = false;
            ReportApiImpl.lastResult.resultCode = ("static data rpc upload error, " + StringUtils.stackTraceOf(t));

            (new StringBuilder("rpc failed:")).append(StringUtils.stackTraceOf(t));
        }
    }
}
