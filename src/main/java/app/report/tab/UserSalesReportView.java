/*
 * Turns the sales-by-user part of a report response into a three-column table of user, transaction
 * count and sales. showSummary checks the input, and computeSales sums each user's sales, names
 * the users from the staff list and sorts the rows. buildRows then turns the result into string
 * rows and a total row, and showSummary gives them to a new ReportTableAdapter. buildRows needs
 * totalLabels, which onViewsReady sets.
 */
package app.report.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportResponse;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportData;
import com.ixtefen.android.ocha.domain.interactor.stats.model.SalesByUserReport;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.report.view.ReportTableAdapter;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.zalneria.dto.StaffUser;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;

public class UserSalesReportView extends BaseSalesReportView {
    private final static List<Float> columnWeights = Arrays.asList(5f, 4f, 4f);

    private List<String> headers;
    private List<List<String>> rows = new ArrayList<>();
    private List<String> totalRow = new ArrayList<>();
    private List<String> totalLabels;

    private ReportTableAdapter tableAdapter = null;

    public UserSalesReportView(Context context) {
        this(context, null);
    }

    public UserSalesReportView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserSalesReportView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Compute data from salesByUserReport
     */
    private ReportData.UserSalesData computeSales(SalesByUserReport salesByUserReport) {
        // Totals start at zero so users with sales can be added straight in.
        ReportData.UserSalesData result = new ReportData.UserSalesData();
        result.rows = new ArrayList<>();
        result.totalAmount = BigDecimal.ZERO;
        result.totalCount = 0;

        // user sales
        HashMap<Long, ReportData.UserSalesRow> userSalesMap = new HashMap<>();

        // showSummary has already checked that users is non-null and not empty.
        for (SalesByUserReport.UserSales userSales : salesByUserReport.users) {
            // The name starts empty and is filled from userInfo below; a user with no matching
            // staff entry keeps the empty name.
            ReportData.UserSalesRow userRow = new ReportData.UserSalesRow("", userSales.transactionCount, userSales.sales);
            // The map is keyed by uid. A repeated uid replaces the map entry, but both rows stay
            // in result.rows and both add to the totals, and only the later row can get a name.
            userSalesMap.put(userSales.uid, userRow);

            result.totalCount += userSales.transactionCount;
            result.totalAmount = result.totalAmount.add(userSales.sales);

            result.rows.add(userRow);
        }

        // staff users
        for (StaffUser staffUser : salesByUserReport.userInfo) {
            // Staff members who have no sales row are skipped.
            ReportData.UserSalesRow userRow = userSalesMap.get(staffUser.userId);
            if (userRow != null) {
                userRow.name = staffUser.fullName;
            }
        }

        // The order comes from UserSalesRow's own compareTo.
        Collections.sort(result.rows);

        return result;
    }

    /**
     * Populate data from computed result
     */
    private void buildRows(ReportData.UserSalesData result) {
        // Clearing first makes each summary replace the earlier rows.
        rows.clear();
        for (ReportData.UserSalesRow row : result.rows) {
            rows.add(Arrays.asList(row.name, String.valueOf(row.count), MoneyFormatter.formatRounded(row.amount)));
        }

        totalRow.clear();
        totalRow.addAll(totalLabels);
        // Index 1 gets the summed transaction count and index 2 the formatted total sales.
        totalRow.set(1, String.valueOf(result.totalCount));
        totalRow.set(2, MoneyFormatter.formatRounded(result.totalAmount));
    }

    @Override
    public void showSummary(ReportResponse reportResponse) {
        super.showSummary(reportResponse);
        SalesByUserReport salesByUserReport = reportResponse.salesByUserReport;

        if (salesByUserReport != null) {
            // Without users the view stays in loading state and the earlier table is left in
            // place.
            if (salesByUserReport.users == null || salesByUserReport.users.isEmpty()) {
                setLoading(true);
                return;
            }

            ReportData.UserSalesData result = computeSales(salesByUserReport);
            if (result == null || result.rows == null || result.rows.isEmpty()) {
                setLoading(true);
                return;
            }

            buildRows(result);
            // A table is set up only when at least one row exists; otherwise the view stays
            // loading.
            if(rows.isEmpty()){
                setLoading(true);
                return;
            }

            setLoading(false);

            // A new adapter is built each time and given the rows and totalRow lists just filled
            // by buildRows.
            tableAdapter = new ReportTableAdapter();
            tableAdapter.setColumnWeights(columnWeights.size(), columnWeights);
            tableAdapter.setRows(rows);
            tableAdapter.setTotalRow(totalRow);

            reportTableView.setColumns(columnWeights.size(), columnWeights, headers);
            reportTableView.setAdapter(tableAdapter);

            tabLayout.setVisibility(View.VISIBLE);
        } else {
            setLoading(true);
        }
    }

    @Override
    public boolean shouldReloadOnFilterChange() {
        // Always true, so every filter change is reported as needing a reload.
        return true;
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();

        // The headers come from the application context and match the three column weights.
        headers = Arrays.asList(
                OchaApp.getInstance().getContext().getString(R.string.oc_label_report_user),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_report_transactions),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_sales)
        );
        totalLabels = Arrays.asList(OchaApp.getInstance().getContext().getString(R.string.oc_label_total), "", "");

        // add filter
        filterTypes.clear();
        // The list is cleared first, so 7 is the only filter type offered here.
        filterTypes.add(7);
    }
}
