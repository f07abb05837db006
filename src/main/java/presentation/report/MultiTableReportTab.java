/*
 * Shows a report tab with two switchable tables that share six columns: ingredient rows come from
 * the product report's secondary rows and item rows from its primary rows. showSummaryDetail
 * copies both row sets through setRows, builds a fresh adapter and calls refreshTable.
 * refreshTable marks the selected tab and then either fills the table with the current mode's
 * headers and rows or shows the empty layout. The ingredientMode flag, flipped by
 * showIngredientTab and showItemTab, picks the list, the headers and the no-data label. Headers
 * and labels are loaded in onViewsReady, so it must run before the table or its no-data message is
 * shown.
 */
package presentation.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportData;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.report.view.ReportTableAdapter;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiTableReportTab extends ShopReportView {

    OcTextView tabFirst;

    OcTextView tabSecond;

    LinearLayout emptyLayout;

    TextView noDataText;

    private List<List<String>> ingredientRows = new ArrayList<>();

    private List<List<String>> itemRows = new ArrayList<>();

    /**
     * Six weights, one per header, with the first column widest (4 against 3 for each of the
     * others).
     */
    private static final List<Float> COLUMN_WEIGHTS = Arrays.asList(4F, 3F, 3F, 3F, 3F, 3F);

    /**
     * Created in showSummaryDetail. refreshTable only touches it when rows exist, and rows are
     * only filled just before the adapter is made.
     */
    private ReportTableAdapter adapter = null;

    /**
     * True selects ingredients and false selects items; the tab starts on ingredients.
     */
    private boolean ingredientMode = true;

    private List<String> ingredientHeaders;

    private List<String> itemHeaders;

    private String ingredientLabel;

    private String inventoryLabel;

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        // Both header lists hold six labels to line up with COLUMN_WEIGHTS, and they differ only
        // in the first column (ingredient unit versus item).
        ingredientHeaders = Arrays.asList(
                OchaApp.getInstance().getContext().getString(R.string.oc_label_report_ingredient_unit),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_report_begin_quantity),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_report_sales_quantity),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_report_add),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_report_reduce),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_report_end_quantity)
        );
        itemHeaders = Arrays.asList(
                OchaApp.getInstance().getContext().getString(R.string.oc_label_report_item),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_report_begin_quantity),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_report_sales_quantity),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_report_add),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_report_reduce),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_report_end_quantity)
        );
        ingredientLabel = OchaApp.getInstance().getContext().getString(R.string.oc_label_ingredients);
        inventoryLabel = OchaApp.getInstance().getContext().getString(R.string.oc_label_item_as_inventory);
        tabFirst.setText(ingredientLabel);
        tabSecond.setText(inventoryLabel);
    }

    /**
     * Switching tabs keeps the loaded rows and only redraws from the other list.
     */
    void showIngredientTab() {
        ingredientMode = true;
        refreshTable();
    }

    void showItemTab() {
        ingredientMode = false;
        refreshTable();
    }

    public MultiTableReportTab(Context context) {
        this(context, null);
    }

    public MultiTableReportTab(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiTableReportTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showSummaryDetail(ReportData reportData) {
        super.showSummaryDetail(reportData);
        setRows(reportData.productReport);
        // This visibility is provisional, because refreshTable below sets it again from whichever
        // list is selected.
        setLoading(false);
        // A new adapter is set for each report, and refreshTable gives it its rows.
        adapter = new ReportTableAdapter();
        adapter.setColumnWeights(COLUMN_WEIGHTS.size(), COLUMN_WEIGHTS);
        reportTableView.setAdapter(adapter);
        refreshTable();
    }

    @Override
    public void setLoading(boolean isLoading) {
        // The message names the active tab's label and the shown date. It is rebuilt on every
        // call, even when the empty layout is being hidden.
        noDataText.setText(getContext().getString(R.string.oc_label_report_no_data, ingredientMode ? ingredientLabel : inventoryLabel, dateTextView.getText()));
        // While empty, the tab row is hidden and the empty layout is shown; otherwise it is the
        // reverse.
        emptyLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        tabLayout.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }

    private void refreshTable() {
        tabFirst.setSelected(ingredientMode);
        tabSecond.setSelected(!ingredientMode);
        // For example, ingredient mode with no secondary rows shows the no-data message even if
        // item rows exist.
        if (ingredientMode ? ingredientRows.isEmpty() : itemRows.isEmpty()) {
            setLoading(true);
        } else {
            setLoading(false);
            // Headers are reset on each refresh because the two modes differ in their first
            // header.
            reportTableView.setColumns(COLUMN_WEIGHTS.size(), COLUMN_WEIGHTS, ingredientMode ? ingredientHeaders : itemHeaders);
            adapter.setRows(ingredientMode ? ingredientRows : itemRows);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A null report or a null row list leaves the matching list empty, which refreshTable shows as
     * no data. The field lists are cleared and refilled in place rather than replaced.
     */
    private void setRows(ReportData.ProductReport productReport) {
        ingredientRows.clear();
        itemRows.clear();
        if (productReport != null && productReport.secondaryRows != null) {
            ingredientRows.addAll(productReport.secondaryRows);
        }
        if (productReport != null && productReport.primaryRows != null) {
            itemRows.addAll(productReport.primaryRows);
        }
    }

}
