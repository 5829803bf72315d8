package nordaria.logs;

import nordaria.report.ReportFactory;
import nordaria.util.AppContext;
import nordaria.util4.TaskExecutor;

import lib.util.rapid.Logger;

/**
 * Uploads a log text through the report module's log collection, off the caller's thread.
 */
public class LogReporter {

    /**
     * Fire and forget: the caller gets no result, and the text is sent on a worker thread.
     */
    public static void report(final String logText) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The application context is used, so this can run after the calling screen is
                    // gone.
                    ReportFactory.createReportApi(AppContext.getContext(), ReportFactory.getAppKey()).collectLog(logText);
                } catch (Exception e) {
                    // A failure is only logged, so an upload error never reaches the worker
                    // thread.
                    Logger.logException(e);
                }
            }
        });
    }
}
