/*
 * Talks to two remote services obtained in the constructor: DataReportService for reports and
 * BugTrackMessageService for logs. getInstance keeps one instance, built with the context and
 * appKey of its first call. sendReport hands the request to an UploadTask thread and polls the
 * shared static lastResult until that thread stores a result or time runs out. collectLog calls
 * the log service on the caller's thread.
 */
package nordaria.report;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.android.phone.mrpc.core.w;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import nordaria.common.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportApiImpl implements ReportApi
{
    private static ReportApiImpl instance = null;

    private w rpcFactory = null;
    private BugTrackMessageService bugTrackService = null;
    /**
     * Written by UploadTask and read by the poll loop in sendReport, and volatile so the polling
     * thread sees that write.
     */
    static volatile DataReportResult lastResult = null;
    DataReportService dataReportService = null;

    private ReportApiImpl(Context context, String appKey)
    {
        super();
        w localRpcFactory;
        aa config;

        config = new aa();
        config.a(appKey);
        localRpcFactory = new h(context);
        this.rpcFactory = localRpcFactory;

        this.bugTrackService = this.rpcFactory.a(BugTrackMessageService.class, config);
        this.dataReportService = this.rpcFactory.a(DataReportService.class, config);
    }

    public synchronized static ReportApiImpl getInstance(Context context, String appKey)
    {
        if(ReportApiImpl.instance == null)
        {
            ReportApiImpl.instance = new ReportApiImpl(context, appKey);
        }

        return ReportApiImpl.instance;
    }

    /**
     * Synchronized, so only one upload waits on lastResult at a time and a second report cannot
     * reset it mid-wait.
     */
    public synchronized DataReportResult sendReport(DataReportRequest request) throws InterruptedException
    {
        DataReportResult result;

        if(request == null)
        {
            return null;
        }

        if(this.dataReportService != null)
        {
            // Cleared first so the loop waits for this request's result rather than returning the
            // previous one.
            ReportApiImpl.lastResult = null;
            Thread t = new Thread(new UploadTask(this, request));
            t.start();

            // wait up to five minutes for the upload thread to deliver a result
            int millis = 1000 * 60 * 5;
            // Polls every 50 ms, counting from 300000 ms down past zero. If the loop ends without
            // a result, null is returned.
            while(ReportApiImpl.lastResult == null && millis >= 0)
            {
                Thread.sleep(50);
                millis -= 50;
            }
        }

        // When dataReportService is null the wait is skipped, and whatever lastResult holds from
        // an earlier call is returned.
        result = ReportApiImpl.lastResult;
        return result;
    }

    public boolean collectLog(String log) throws JSONException
    {
        boolean success;
        String signed_log;
        BugTrackMessageService bugTrackService;
        String signed_result;
        JSONObject jso;
        Object o;

        success = false;

        if(StringUtils.isEmpty(log))
        {
            return false;
        }

        signed_log = null;
        signed_result = null;
        jso = null;
        o = null;

        bugTrackService = this.bugTrackService;
        if(bugTrackService != null)
        {
            try
            {
                // The log goes through StringUtils.encode before sending. Any throwable from
                // encoding or from the call is swallowed, which leaves signed_result null, so the
                // method returns false.
                signed_log = StringUtils.encode(log);
                signed_result = bugTrackService.logCollect(signed_log);
            }
            catch(Throwable t)
            {
            }

            if(! StringUtils.isEmpty(signed_result))
            {
                // A non-empty response must be a JSON object with a boolean "success". Otherwise a
                // JSONException (invalid JSON or missing key) or a ClassCastException reaches the
                // caller.
                jso = new JSONObject(signed_result);
                o = jso.get("success");
                success = (Boolean)o;
            }
        }

        return success;
    }
}
