/*
 * Turns the discount list of a ReportResponse into a four-column table of name, formatted
 * discount, count and rounded amount, followed by a totals row. showSummary copies each discount
 * into a DiscountTableData while summing count and amount, sorts the rows, and then fillTable
 * converts them into the string lists held in rows and totalRow. A new ReportTableAdapter then
 * displays those lists. onViewsReady has to run before showSummary, because fillTable and
 * setColumns read headers and totalLabels, and addAll on a null totalLabels throws
 * NullPointerException.
 */
package app.report.tab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType;
import com.ixtefen.android.ocha.domain.interactor.stats.model.DiscountReport;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportData;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportResponse;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.report.view.ReportTableAdapter;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class DiscountReportTab extends BaseSalesReportView {

    /**
     * Relative widths of the four columns. The list's size is also passed as the column count to
     * both the adapter and the table view.
     */
    private static final List<Float> columnWeights = Arrays.asList(5f, 4f, 4f, 4f);
    private List<String> headers;
    private List<String> totalLabels;
    /**
     * These same list instances are cleared and refilled by fillTable on every summary, and are
     * then handed to the adapter.
     */
    private List<List<String>> rows = new ArrayList<>();
    private List<String> totalRow =  new ArrayList<>();
    private ReportTableAdapter tableAdapter = null;

    public DiscountReportTab(Context context) {
        this(context, null);
    }

    public DiscountReportTab(final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscountReportTab(
            final Context context,
            @Nullable final AttributeSet attrs,
            final int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Use for format discount - value & percent value should *-1.
     * @param value value to use
     * @param format format, cast to DiscountType
     * @param neg if set, the value is replaced by -1 and no minus prefix is added
     */
    private String formatDiscountValue(BigDecimal value, int format, boolean neg) {
        // Membership discounts show the membership title instead of a value.
        if (format == DiscountType.DISCOUNT_MEMBERSHIP.id) return OchaApp.getInstance().getContext().getString(R.string.oc_title_membership);

        // Only a fixed-value discount is formatted as money; every other non-membership type goes
        // through formatPercent. For example, a fixed value of 20 gives "-" plus the formatted
        // amount.
        final boolean isDiscountAmount = format == DiscountType.DISCOUNT_FIXED_VALUE.id;
        final String prefix = neg ? "" : "-";
        // With neg set, the caller's value is discarded, so the output is always formatted from -1
        // whatever value was passed.
        value = neg ? BigDecimal.valueOf(-1) : value;
        return (isDiscountAmount) ?
                prefix + MoneyFormatter.formatAmountOrDash(getContext(), value) :
                prefix + MoneyFormatter.formatPercent(getContext(), value);
    }

    private void fillTable(final ReportData.DiscountTableData data) {
        rows.clear();
        // Each discount row becomes four strings in header order, with its discount formatted with
        // neg false.
        for (final ReportData.DiscountTableData.DiscountRow row : data.rows) {
            rows.add(Arrays.asList(
                    row.name,
                    formatDiscountValue(row.value, row.discountType, false),
                    String.valueOf(row.count),
                    MoneyFormatter.formatRounded(row.amount)));
        }

        totalRow.clear();
        // Copying totalLabels puts the total label in column 0 and a blank in column 1, and
        // columns 2 and 3 are then overwritten with the sums. totalLabels needs at least four
        // entries, or set(3) throws IndexOutOfBoundsException.
        totalRow.addAll(totalLabels);
        totalRow.set(2, String.valueOf(data.count));
        totalRow.set(3, MoneyFormatter.formatRounded(data.amount));
    }

    @Override
    public boolean shouldReloadOnFilterChange() {
        // Every filter change makes this tab reload its data.
        return true;
    }

    @Override
    public void showSummary(final ReportResponse reportResponse) {
        super.showSummary(reportResponse);
        // A missing or empty discount list leaves the tab in its loading state rather than showing
        // an empty table.
        if (reportResponse.discountReport == null || reportResponse.discountReport.discounts == null
                || reportResponse.discountReport.discounts.isEmpty()) {
            setLoading(true);
            return;
        }

        // A fresh container on each call keeps totals from a previous summary from carrying over.
        final ReportData.DiscountTableData tableData = new ReportData.DiscountTableData();
        tableData.rows = new ArrayList<>();
        tableData.amount = BigDecimal.ZERO;
        tableData.count = 0;

        for (final DiscountReport.DiscountItem discountItem : reportResponse.discountReport.discounts) {
            // Every row is formatted with negative set to false, so formatDiscountValue always
            // prefixes a minus here unless the type is membership.
            final ReportData.DiscountTableData.DiscountRow row = new ReportData.DiscountTableData.DiscountRow(discountItem.name, discountItem.count,
                    discountItem.amount, discountItem.value, discountItem.discountType, false, new HashSet<>());
            tableData.rows.add(row);
            tableData.count += discountItem.count;
            // BigDecimal is immutable, so the result of add must be reassigned for the sum to
            // grow.
            tableData.amount = tableData.amount.add(discountItem.amount);
        }

        // Rows are ordered by the ordering DiscountRow itself defines, and fillTable keeps that
        // order.
        Collections.sort(tableData.rows);
        fillTable(tableData);

        if(rows.isEmpty()) {
            setLoading(true);
            return;
        }
        setLoading(false);
        // A new adapter is built for each summary and holds the shared rows and totalRow lists.
        tableAdapter = new ReportTableAdapter();
        tableAdapter.setColumnWeights(columnWeights.size(), columnWeights);
        tableAdapter.setRows(rows);
        tableAdapter.setTotalRow(totalRow);
        reportTableView.setColumns(columnWeights.size(), columnWeights, headers);
        reportTableView.setAdapter(tableAdapter);
        tabLayout.setVisibility(VISIBLE);
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        // Header order must match the order of the strings that fillTable puts in each row.
        headers =  Arrays.asList(
                OchaApp.getInstance().getContext().getString(R.string.oc_label_report_discount_name),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_report_discount_type),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_quantity),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_total_discount));
        totalLabels = Arrays.asList(
                OchaApp.getInstance().getContext().getString(R.string.oc_label_total), "", "", "");
        // Replaces whatever filter types the base view set with the single type 6.
        filterTypes.clear();
        filterTypes.add(6);
    }
}
