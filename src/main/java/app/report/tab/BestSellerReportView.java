/*
 * Shows the ten best-selling items as a four-column table of name, quantity, share of quantity and
 * sales. showSummary passes the response's item sales to buildTopItems, which merges records per
 * item and per price option and trims the result to ten rows. populateRows then turns that into
 * display strings in rows, which a new ReportItemTableAdapter shows. onViewsReady must run before
 * showSummary because it sets the header labels.
 */
package app.report.tab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemType;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ItemReport;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ItemSales;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportData;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportResponse;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.report.view.ReportItemTableAdapter;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.report.StringUtils;

public class BestSellerReportView extends BaseSalesReportView {

    /**
     * Relative widths 4:3:3:3 for the name, quantity, percentage and sales columns, given to both
     * the adapter and the table.
     */
    private static final List<Float> columnWeights;
    private List<String> headers;
    private List<ReportItemTableAdapter.ItemRow> rows;
    private ReportItemTableAdapter adapter;

    static {
        Float[] weights = {4f, 3f, 3f, 3f};
        columnWeights = Arrays.asList(weights);
    }

    public BestSellerReportView(Context context) {
        this(context, null);
    }

    public BestSellerReportView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BestSellerReportView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        rows = new ArrayList<>();
        adapter = null;
    }

    /**
     * Formats value as a share of total with two decimals, e.g. 3 of 8 gives 3 * 100 / 8 = 37.5,
     * shown as "37.50%". Float division turns a zero total into NaN or Infinity text rather than
     * an exception.
     */
    private String percentOf(int value, int total) {
        return String.format("%.2f%%", value * 100f / total);
    }


    /**
     * Turns each item row into four strings in column order, plus indented option sub-rows. rows
     * is cleared first so a repeated summary replaces the table instead of appending to it.
     */
    private void populateRows(ReportData.ItemTableData itemReport) {
        rows.clear();
        for (ReportData.ItemRow row : itemReport.items) {
            String name = StringUtils.isBlank(row.name) ?
                    getContext().getString(R.string.oc_label_custom_amount) :
                    row.name;
            String qtyStr;
            // Weight-sold items show count and total weight, e.g. quantity 2 in kg becomes "2
            // (<weight> kg)", with the weight text from CommonHelper.formatDecimalPlain. A null
            // unit leaves that slot empty.
            if (row.itemType == ItemType.ITEM_TYPE_WEIGHT.id) {
                qtyStr = String.format(
                        "%d (%s %s)",
                        row.quantity,
                        CommonHelper.formatDecimalPlain(row.weight),
                        row.unit != null ? row.unit : ""
                );
            } else {
                qtyStr = String.valueOf(row.quantity);
            }
            // The share is taken against the quantity of all sold items, not only the ten kept, so
            // the listed percentages can sum to less than 100%.
            List<String> item = Arrays.asList(
                    name,
                    qtyStr,
                    percentOf(row.quantity, itemReport.quantity),
                    MoneyFormatter.formatRounded(row.amount));
            List<List<String>> modifiers = new ArrayList<>();
            // Options are broken out only when there are two or more. With a single option every
            // record shares one key, so its totals equal the item line.
            if (row.modifiers.size() > 1) {
                int customPrice = 1;
                for (ReportData.ModifierRow modifierRow : row.modifiers) {
                    String modifierName = StringUtils.isBlank(modifierRow.name) ?
                            getContext().getString(R.string.oc_label_report_custom_price, customPrice++) :
                            modifierRow.name;
                    String modifierQtyStr;
                    if (row.itemType == ItemType.ITEM_TYPE_WEIGHT.id) {
                        modifierQtyStr = String.format(
                                "%d (%s %s)",
                                modifierRow.quantity,
                                CommonHelper.formatDecimalPlain(modifierRow.weight),
                                row.unit != null ? row.unit : ""
                        );
                    } else {
                        modifierQtyStr = String.valueOf(modifierRow.quantity);
                    }
                    modifiers.add(Arrays.asList(
                            "•  " + modifierName,
                            modifierQtyStr,
                            percentOf(modifierRow.quantity, row.quantity),
                            MoneyFormatter.formatRounded(modifierRow.amount)));
                }
            }
            rows.add(new ReportItemTableAdapter.ItemRow(item, modifiers));
        }
    }

    /**
     * Aggregates raw sales records into one row per item, keyed by itemCid plus itemName, with
     * option rows keyed by priceCid plus priceName. Report totals add up every record. Items are
     * then sorted by ItemRow's ordering and only the first ten are kept.
     */
    private ReportData.ItemTableData buildTopItems(ItemReport itemReport) {
        ReportData.ItemTableData report = new ReportData.ItemTableData();
        report.items = new ArrayList<>();
        report.amount = BigDecimal.ZERO;
        report.quantity = 0;
        int recCnt = 0;
        // Key: item id + item name -> (option name + modifier name -> modifier row)
        Map<String, Map<String, ReportData.ModifierRow>> modMap = new HashMap<>();
        Map<String, ReportData.ItemRow> rowMap = new HashMap<>();
        for (ItemSales item : itemReport.items) {
            report.quantity += item.quantity;
            report.amount = report.amount.add(item.moneyNominal);
            // A blank priceCid becomes "custom price " plus the record index and is written back
            // into the input record. This way blank-priceCid records at different positions, e.g.
            // 0 and 3, get distinct option keys.
            if (StringUtils.isBlank(item.priceCid)) {
                item.priceCid = "custom price " + recCnt;
            }
            if (!modMap.containsKey(item.itemCid + item.itemName)) {
                Map<String, ReportData.ModifierRow> modifier = new HashMap<>();
                modifier.put(
                        item.priceCid + item.priceName,
                        modifierRow(item, item.quantity, item.moneyNominal));
                modMap.put(item.itemCid + item.itemName,
                        modifier);
            } else {
                // A repeated option and modifier key adds to the earlier modifier row, so its
                // quantity and sales cover every record for that key.
                Map<String, ReportData.ModifierRow> modifier = modMap.get(item.itemCid + item.itemName);
                ReportData.ModifierRow prev = modifier.get(item.priceCid + item.priceName);
                ReportData.ModifierRow next = prev == null
                        ? modifierRow(item, item.quantity, item.moneyNominal)
                        : modifierRow(item, prev.quantity + item.quantity, prev.amount.add(item.moneyNominal));
                // Weight is summed only when the earlier row had one; otherwise next keeps the
                // weight modifierRow copied from this record.
                if (prev != null && prev.weight != null) next.weight = item.weight == null ? prev.weight : prev.weight.add(item.weight);
                modifier.put(
                        item.priceCid + item.priceName,
                        next);
            }
            // The option list is rebuilt and re-sorted after every record and replaces the item's
            // list. Merged options therefore never appear twice, and the row holds the latest
            // totals.
            List<ReportData.ModifierRow> modifierList = new ArrayList<>(modMap.get(item.itemCid + item.itemName).values());
            Collections.sort(modifierList);
            ReportData.ItemRow curItem = rowMap.get(item.itemCid + item.itemName);
            if (curItem != null) {
                curItem.amount = curItem.amount.add(item.moneyNominal);
                curItem.quantity += item.quantity;
                if (item.weight != null) curItem.weight = curItem.weight == null ? item.weight : curItem.weight.add(item.weight);
                curItem.modifiers = modifierList;
            } else {
                curItem = new ReportData.ItemRow(item.itemName, item.quantity, item.moneyNominal, modifierList, item.unitPrice, item.categoryName, item.itemType);
                curItem.weight = item.weight;
                curItem.unit = item.stockUnitName;
                rowMap.put(item.itemCid + item.itemName, curItem);
                report.items.add(curItem);
            }
            recCnt++;
        }
        // Sorting must come before the cut so the ten kept are the first ten in ItemRow's order.
        // With 12 items the loop removes indices 11 then 10, working from the end so lower indices
        // stay valid.
        Collections.sort(report.items);
        int i;
        if (report.items.size() > 10) {
            for (i = report.items.size() - 1; i >= 10; i--) {
                report.items.remove(i);
            }
        }
        return report;
    }

    @Override
    public void showSummary(ReportResponse summary) {
        super.showSummary(summary);
        // The table is rebuilt only when the response has item sales; otherwise setLoading(true)
        // runs and nothing on the table is changed.
        if (summary.itemReport != null
            && summary.itemReport.items != null
            && !summary.itemReport.items.isEmpty()) {
            populateRows(buildTopItems(summary.itemReport));
            if (rows.isEmpty()) {
                setLoading(true);
                return;
            } else {
                setLoading(false);
            }
            // A new adapter is made on every summary and shares the rows list. headers must
            // already be set by onViewsReady, or the table receives null headers.
            adapter = new ReportItemTableAdapter();
            adapter.setColumnWeights(columnWeights.size(), columnWeights);
            adapter.setRows(rows);
            adapter.setEmptyText(getContext().getString(R.string.oc_hint_report_best_seller));

            reportTableView.setColumns(columnWeights.size(), columnWeights, headers);
            reportTableView.setAdapter(adapter);
            reportTableView.refresh();
            tabLayout.setVisibility(VISIBLE);
        } else {
            setLoading(true);
        }
    }

    @Override
    public boolean shouldReloadOnFilterChange() {
        return true;
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();

        headers = Arrays.asList(
                OchaApp.getInstance().getContext().getString(R.string.oc_label_report_item_name),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_report_quantity_sold),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_percentage),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_sales));

        filterTypes.clear();
        filterTypes.add(4);
    }

    /**
     * Builds an option row with the record's price name and unit price, the given quantity and
     * sales, and zero as the fourth value. The record's weight is copied; callers adjust it when
     * merging.
     */
    private static ReportData.ModifierRow modifierRow(ItemSales item, int quantity, BigDecimal sales) {
        ReportData.ModifierRow row = new ReportData.ModifierRow(item.priceName, quantity, sales, BigDecimal.ZERO, item.unitPrice);
        row.weight = item.weight;
        return row;
    }
}
