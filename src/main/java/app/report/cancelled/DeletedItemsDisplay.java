/*
 * Report list view that also accepts a complete TransactionReport to display.
 */
package app.report.cancelled;

import com.ixtefen.android.ocha.domain.interactor.stats.model.TransactionReport;

import com.ixtefen.android.ocha.presentation.view.report.ReportListView;

public interface DeletedItemsDisplay extends ReportListView {
    void showReport(TransactionReport report);
}
