/*
 * Adapts the ReportGateway interface to a ReportApi. report converts the request through
 * ReportConverter, sends it, and converts the returned DataReportResult back, while collectLog
 * passes the string straight through. getInstance builds the shared ReportApi and the single
 * gateway on its first call with a non-null context; later calls return that gateway and ignore
 * their arguments.
 */
package nordaria.gateway;

import android.content.Context;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import nordaria.model.ReportConverter;
import nordaria.model.ReportRequest;
import nordaria.model.ReportResult;
import nordaria.report.ReportApi;
import nordaria.report.ReportFactory;

import org.json.JSONException;

public class ReportGatewayImpl implements ReportGateway
{
    private static ReportGateway instance = null;

    /**
     * Static, so every instance, including one built through the public constructor, uses the
     * ReportApi made in getInstance.
     */
    private static ReportApi reportApi = null;

    public static ReportGateway getInstance(Context context, String appKey)
    {
        if(context == null)
        {
            return null;
        }

        if(ReportGatewayImpl.instance == null)
        {
            ReportGatewayImpl.reportApi = ReportFactory.createReportApi(context, appKey);
            ReportGatewayImpl.instance = new ReportGatewayImpl();
        }

        return ReportGatewayImpl.instance;
    }

    public ReportGatewayImpl()
    {
        super();
    }

    public boolean collectLog(String log) throws JSONException
    {
        return ReportGatewayImpl.reportApi.collectLog(log);
    }

    public ReportResult report(ReportRequest req) throws InterruptedException
    {
        DataReportRequest dataReq = ReportConverter.toDataReportRequest(req);
        DataReportResult dataResult = ReportGatewayImpl.reportApi.sendReport(dataReq);
        return ReportConverter.toReportResult(dataResult);
    }
}
