package nordaria.model;

/**
 * A report for ReportGateway.report, in the app's terms.
 */
public class ReportRequest {
}
