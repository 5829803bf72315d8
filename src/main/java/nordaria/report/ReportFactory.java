/*
 * Static entry points that return the shared ReportApiImpl or ReportGatewayImpl, or null when no
 * context is given.
 */
package nordaria.report;

import android.content.Context;

import nordaria.gateway.ReportGateway;
import nordaria.gateway.ReportGatewayImpl;

public class ReportFactory
{
    /**
     * Returns null in every case; no key is looked up.
     */
    public static String getAppKey()
    {
        return null;
    }

    public static ReportApi createReportApi(Context context, String appKey)
    {
        if(context == null)
        {
            return null;
        }
        return ReportApiImpl.getInstance(context, appKey);
    }

    public static ReportGateway createReportGateway(Context context, String appKey)
    {
        if(context == null)
        {
            return null;
        }
        return ReportGatewayImpl.getInstance(context, appKey);
    }
}
