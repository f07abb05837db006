/*
 * Sets the report task on a ReportPresenter before it loads or unsubscribes.
 */
package app.report3;

import app.report.task.SalesReportTask;

public final class ReportPresenterInjector {
    public static void setReportInteractor(ReportPresenter obj, SalesReportTask object) {
        obj.reportInteractor = object;
    }

}
