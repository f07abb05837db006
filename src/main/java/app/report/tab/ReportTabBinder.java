/*
 * Injects tasks into a SalesReportPresenter by assigning its fields directly: the filtered report
 * task and the delivery-provider list task.
 */
package app.report.tab;

import app.sync.DeliveryProviderListTask;
import app.report.task.FilteredReportTask;

public final class ReportTabBinder {
    public static void bindPresenter(SalesReportPresenter obj, FilteredReportTask task) {
        obj.mGetReportByTypeTask = task;
    }

    public static void bindListener(SalesReportPresenter obj, DeliveryProviderListTask task) {
        obj.mLoadDeliveryProviderTask = task;
    }
}
