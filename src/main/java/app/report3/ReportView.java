/*
 * Contract the presenter uses to deliver a member sales report, adding showReport to
 * ReportListView.
 */
package app.report3;

import com.ixtefen.android.ocha.domain.interactor.stats.model.MemberSalesReport;
import com.ixtefen.android.ocha.presentation.view.report.ReportListView;

public interface ReportView extends ReportListView {

    void showReport(MemberSalesReport report);

}
