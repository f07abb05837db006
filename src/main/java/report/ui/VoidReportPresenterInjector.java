/*
 * Each call writes one presenter field directly, so both calls must run before the presenter uses
 * its tasks. A second call replaces the earlier task.
 */
package report.ui;

import app.report.task.EPaymentReportTask;
import app.report.task.TransactionReportTask;

/**
 * Static setters that place each task into the presenter's @Inject field.
 */
public final class VoidReportPresenterInjector {
    public static void injectMGetTransactionHistoryTask(VoidReportPresenter instance, TransactionReportTask task) {
        instance.mGetTransactionHistoryTask = task;
    }

    public static void injectPaginator(VoidReportPresenter instance, EPaymentReportTask task) {
        instance.paginator = task;
    }
}
