package nordaria.gateway;

import nordaria.model.ReportRequest;
import nordaria.model.ReportResult;

import org.json.JSONException;

/**
 * Reporting and log upload in terms of the nordaria.model request and result types.
 */
public abstract interface ReportGateway
{
    abstract ReportResult report(ReportRequest req) throws InterruptedException ;

    abstract boolean collectLog(String log) throws JSONException ;
}
