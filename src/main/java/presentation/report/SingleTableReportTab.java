/*
 * Shows a two-column totals report made of a header row with the bare price, seven labelled
 * breakdown rows, and a net total row. showSummaryDetail treats a missing totals block, or a net
 * total equal to zero, as empty. Otherwise populateTotals formats each amount with
 * MoneyFormatter.formatRounded into the row fields, and a new adapter and the table columns are
 * set from them. The header templates are built by onViewsReady, which the constructor calls, so
 * they exist before any report arrives.
 */
package presentation.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportData;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.report.view.ReportTableAdapter;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SingleTableReportTab extends ShopReportView {

    private List<List<String>> serviceRows = new ArrayList<>();

    private List<String> priceRow = new ArrayList<>();

    private List<String> totalRow = new ArrayList<>();

    /**
     * The label column gets weight 3 and the amount column 2, so labels take 60% of the width.
     */
    private static final List<Float> COLUMN_WEIGHTS = Arrays.asList(3F, 2F);

    private ReportTableAdapter adapter = null;

    private List<String> priceHeaders;

    private List<String> totalHeaders;

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        // The empty second entry is a slot for the amount. populateTotals copies this list and
        // overwrites index 1, which would fail on a one-item list.
        priceHeaders = Arrays.asList(
                OchaApp.getInstance().getContext().getString(R.string.oc_label_report_bare_price), ""
        );
        totalHeaders = Arrays.asList(
                OchaApp.getInstance().getContext().getString(R.string.oc_label_net_total), ""
        );
    }

    public SingleTableReportTab(Context context) {
        this(context, null);
    }

    public SingleTableReportTab(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleTableReportTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onViewsReady();
    }

    @Override
    public void showSummaryDetail(ReportData reportData) {
        super.showSummaryDetail(reportData);
        ReportData.TotalsReport totalsReport = reportData.totals;
        // compareTo ignores scale, so a net total of 0.00 is also treated as empty.
        if (totalsReport == null || totalsReport.netTotal.compareTo(BigDecimal.ZERO) == 0) {
            setLoading(true);
        } else {
            populateTotals(totalsReport);
            setLoading(false);
            adapter = new ReportTableAdapter();
            adapter.setColumnWeights(COLUMN_WEIGHTS.size(), COLUMN_WEIGHTS);
            adapter.setRows(serviceRows);
            adapter.setTotalRow(totalRow);
            // The price row serves as the column header above the breakdown rows, while the total
            // row is set separately on the adapter.
            reportTableView.setColumns(COLUMN_WEIGHTS.size(), COLUMN_WEIGHTS, priceRow);
            reportTableView.setAdapter(adapter);
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    private void populateTotals(ReportData.TotalsReport totalsData) {
        serviceRows.clear();
        serviceRows.add(Arrays.asList(getContext().getString(R.string.oc_label_report_service_charge_inclusive), MoneyFormatter.formatRounded(totalsData.serviceChargeIncluded)));
        serviceRows.add(Arrays.asList(getContext().getString(R.string.oc_label_report_service_charge_exclusive), MoneyFormatter.formatRounded(totalsData.serviceChargeExcluded)));
        serviceRows.add(Arrays.asList(getContext().getString(R.string.oc_label_surcharges), MoneyFormatter.formatRounded(totalsData.extraFee)));
        serviceRows.add(Arrays.asList(getContext().getString(R.string.oc_label_report_tax_inclusive), MoneyFormatter.formatRounded(totalsData.taxIncluded)));
        serviceRows.add(Arrays.asList(getContext().getString(R.string.oc_label_report_tax_exclusive), MoneyFormatter.formatRounded(totalsData.taxExcluded)));
        serviceRows.add(Arrays.asList(getContext().getString(R.string.oc_label_cash_rounding), MoneyFormatter.formatRounded(totalsData.rounding)));
        // Refunds always show as negative, so 50 and -50 both become -50.
        serviceRows.add(Arrays.asList(getContext().getString(R.string.oc_label_refunds), MoneyFormatter.formatRounded(totalsData.refunds.abs().negate())));

        // Rows are cleared and refilled in place so that repeated reports don't pile up entries.
        priceRow.clear();
        priceRow.addAll(priceHeaders);
        priceRow.set(1, MoneyFormatter.formatRounded(totalsData.barePrice));
        totalRow.clear();
        totalRow.addAll(totalHeaders);
        totalRow.set(1, MoneyFormatter.formatRounded(totalsData.netTotal));
    }
}
