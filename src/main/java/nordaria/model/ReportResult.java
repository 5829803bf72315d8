package nordaria.model;

/**
 * ReportGateway.report's outcome, in the app's terms.
 */
public class ReportResult {
    /**
     * Copied from DataReportResult by ReportConverter.toReportResult.
     */
    public boolean success;
    public String resultCode;
}
