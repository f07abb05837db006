/*
 * Shows sales per member as a three-column table of member name, transaction count and rounded
 * sales, with a total row. onViewsReady reads the header and total labels and creates the
 * presenter. onFilterChanged clears the table and requests the current filter's range, and the
 * presenter answers through showReport, which rebuilds the rows and totals and installs a new
 * adapter. onViewsReady must run before showReport, which copies totalRow.
 */
package app.report3;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.domain.interactor.stats.model.MemberSalesReport;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.report.BaseReportView;
import com.ixtefen.android.ocha.presentation.view.report.view.ReportTableAdapter;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportTableLayout extends BaseReportView implements ReportView {

    private List<String> columnHeaders;
    private List<List<String>> rows = new ArrayList<>();
    private List<String> summaryRow = new ArrayList<>();
    /**
     * Relative weights of the three columns, one for each of the three cells in every row.
     */
    private static final List<Float> columnWidths = Arrays.asList(5F, 4F, 4F);
    private List<String> totalRow;
    private ReportTableAdapter tableAdapter = null;
    ReportPresenter presenter;

    public ReportTableLayout(Context context) {
        this(context, null);
    }

    public ReportTableLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportTableLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean shouldReloadOnFilterChange() {
        return true;
    }

    /**
     * Totals are added up while the rows are built. For example, members with 3 and 4 transactions
     * and sales of 10.50 and 20 give a total row of 7 and the rounded form of 30.50; cell 0 keeps
     * the label copied from totalRow.
     */
    private void buildTableData(List<MemberSalesReport.MemberSales> sales) {
        rows.clear();
        BigDecimal totalSales = BigDecimal.ZERO;
        int totalBill = 0;
        for (MemberSalesReport.MemberSales memberSales : sales) {
            totalBill += memberSales.transactions;
            totalSales = totalSales.add(memberSales.sales);

            rows.add(Arrays.asList(memberSales.member.getName(),
                    String.valueOf(memberSales.transactions),
                    MoneyFormatter.formatRounded(memberSales.sales)));
        }

        summaryRow.clear();
        // Copying into summaryRow keeps the labelled template in totalRow unchanged for the next
        // build.
        summaryRow.addAll(totalRow);
        summaryRow.set(1, String.valueOf(totalBill));
        summaryRow.set(2, MoneyFormatter.formatRounded(totalSales));
    }

    @Override
    public void showReport(MemberSalesReport report) {
        // A missing or empty list only switches the loading state and installs no new adapter.
        if (report.salesByMembers == null || report.salesByMembers.isEmpty()) {
            setLoading(true);
        } else {
            setLoading(false);
            buildTableData(report.salesByMembers);

            // A new adapter is made for each report, so onFilterChanged clears the one currently
            // shown.
            tableAdapter = new ReportTableAdapter();
            tableAdapter.setColumnWeights(columnWidths.size(), columnWidths);
            tableAdapter.setRows(rows);
            tableAdapter.setTotalRow(summaryRow);

            reportTableView.setColumns(columnWidths.size(), columnWidths, columnHeaders);
            reportTableView.setAdapter(tableAdapter);

            tabLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.unsubscribe2();
        }
    }

    @Override
    public void onViewsReady() {
        columnHeaders = Arrays.asList(OchaApp.getInstance().getContext().getString(R.string.oc_label_member),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_report_transactions),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_sales)
        );
        totalRow = Arrays.asList(OchaApp.getInstance().getContext().getString(R.string.oc_label_total),
                "", "");
        presenter = new ReportPresenter(this);
        OchaApp.getInstance().getHostComponent().inject(presenter);
    }

    @Override
    public void onFilterChanged() {
        if (tableAdapter != null) {
            tableAdapter.clear();
        }

        // Nothing loads before onViewsReady has created the presenter, or while no filter is set.
        if (presenter != null && currentFilter != null) {
            presenter.loadReport(
                    currentFilter.getStartTime(),
                    currentFilter.getEndTime(),
                    currentFilter.getStartWnd(),
                    currentFilter.getEndWnd());
        }
    }
}
