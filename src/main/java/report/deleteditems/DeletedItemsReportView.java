/*
 * Adds to ReportListView the callbacks the presenter uses to deliver each report response and to
 * say whether another page exists.
 */
package report.deleteditems;

import app.zalneria.dto.ZalneRiaResponse;

import com.ixtefen.android.ocha.presentation.view.report.ReportListView;

public interface DeletedItemsReportView extends ReportListView {
    void showReport(ZalneRiaResponse reportResponse);
    void setHasMoreData(boolean hasMoreData);
}
