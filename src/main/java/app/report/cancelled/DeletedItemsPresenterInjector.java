/*
 * Static setter that gives DeletedItemsPresenter its report task; it must run before the presenter
 * loads or unsubscribes.
 */
package app.report.cancelled;

import app.report.task.CancelledReportTask;

public final class DeletedItemsPresenterInjector {

    public static void setReportRepository(DeletedItemsPresenter presenter, CancelledReportTask task) {
        presenter.reportRepository = task;
    }
}
