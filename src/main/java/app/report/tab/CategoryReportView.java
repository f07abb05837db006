/*
 * Shows sales per category in a three-column table and, when a category row is tapped, switches
 * the same table to that category's items and their price options. showSummary calls
 * loadCategories to rebuild categoryReport from the response and fillCategoryRows to make display
 * strings. It then sets up the category adapter plus an item adapter with no rows yet.
 * showCategory later fills the item adapter, and showEmptyView switches back to the categories.
 * onViewsReady must run first because it sets the labels the row builders copy.
 */
package app.report.tab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.domain.interactor.stats.model.CategoryReport;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ItemSales;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportData;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportResponse;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.report.view.ReportItemTableAdapter;
import com.ixtefen.android.ocha.presentation.view.report.view.ReportTableAdapter;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.report.StringUtils;

public class CategoryReportView extends BaseSalesReportView {

    private List<Float> columnWeights;
    private List<String> categoryHeaders;
    private List<List<String>> categoryRows;
    private String noCategoryLabel;
    /**
     * Template for total rows: a total label followed by two empty cells, which the builders
     * overwrite with quantity and sales.
     */
    private List<String> totalLabels;
    private List<String> totalsRow;
    private ReportTableAdapter categoryAdapter;
    private List<ReportItemTableAdapter.ItemRow> itemRows;
    private List<String> itemTotalsRow;
    private ReportItemTableAdapter itemAdapter;
    /**
     * Aggregated data both tables are built from; loadCategories sets it to null when the response
     * lacks category or item data.
     */
    private ReportData.CategoryReport categoryReport;
    /**
     * True while one category's item table is shown; showEmptyView checks it to decide whether to
     * return to the categories.
     */
    private boolean showingItems;

    public CategoryReportView(Context context) {
        this(context, null);
    }

    public CategoryReportView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryReportView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Float[] weights = {5f, 4f, 4f};
        columnWeights = Arrays.asList(weights);
        categoryRows = new ArrayList<>();
        totalsRow = new ArrayList<>();
        categoryAdapter = null;
        itemRows = new ArrayList<>();
        itemTotalsRow = new ArrayList<>();
        itemAdapter = null;
        categoryReport = new ReportData.CategoryReport();
        this.showingItems = false;
    }

    /**
     * Builds one row per category in categoryReport order, using the no-category label for blank
     * names, plus a totals row from the overall quantity and amount.
     */
    private void fillCategoryRows() {
        categoryRows.clear();
        for (ReportData.CategoryReport.CategorySummary category : categoryReport.categories) {
            String name = StringUtils.isBlank(category.name) ? noCategoryLabel :
                    category.name;
            categoryRows.add(Arrays.asList(name,
                    String.valueOf(category.quantity),
                    MoneyFormatter.formatRounded(category.amount)));
        }

        // totalsRow is recopied from totalLabels each time, so totalLabels must be set and hold
        // three entries before cells 1 and 2 are replaced.
        totalsRow.clear();
        totalsRow.addAll(totalLabels);
        totalsRow.set(1, String.valueOf(categoryReport.quantity));
        totalsRow.set(2, MoneyFormatter.formatRounded(categoryReport.amount));
    }

    private void showCategory(int position) {
        // A position past the list end is ignored and the category table stays shown.
        if (position >= categoryReport.categories.size()) {
            return;
        }

        ReportData.CategoryReport.CategorySummary category = categoryReport.categories.get(position);
        setupCategoryData(category);

        showingItems = true;

        // Title and navigation icon change only when a listener is attached; the table switch
        // below happens either way.
        if (listener != null) {
            setMTitle(StringUtils.isBlank(category.name) ? noCategoryLabel : category.name);
            listener.onTitleChanged();
            setMIsShowNavIcon(true);
            listener.setNavIconVisible(true);
        }

        // Only the first header cell is renamed. itemAdapter is created in showSummary, which must
        // have produced category rows before a click can reach here.
        reportTableView.setHeaderText(getContext().getString(R.string.oc_label_report_item_name), 0);
        itemAdapter.setRows(itemRows);
        itemAdapter.setTotalRow(itemTotalsRow);
        reportTableView.setAdapter(itemAdapter);
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one category's item table: each item gets name, quantity and sales. Items with two or
     * more options also get indented option rows, with blank option names numbered 1, 2, ... as
     * custom prices. Totals come from the category's own quantity and amount.
     */
    private void setupCategoryData(ReportData.CategoryReport.CategorySummary category) {
        itemRows.clear();
        for (ReportData.ItemRow row : category.items) {
            String name = StringUtils.isBlank(row.name) ?
                    getContext().getString(R.string.oc_label_custom_amount) :
                    row.name;
            List<String> item = Arrays.asList(name,
                    String.valueOf(row.quantity),
                    MoneyFormatter.formatRounded(row.amount));
            List<List<String>> modifiers = new ArrayList<>();
            if (row.modifiers.size() > 1) {
                int customPrice = 1;
                for (ReportData.ModifierRow modifierRow : row.modifiers) {
                    String modifierName = StringUtils.isBlank(modifierRow.name) ?
                            getContext().getString(R.string.oc_label_report_custom_price, customPrice++) :
                            modifierRow.name;
                    modifiers.add(Arrays.asList(
                            "•  " + modifierName,
                            String.valueOf(modifierRow.quantity),
                            MoneyFormatter.formatRounded(modifierRow.amount)));
                }
            }
            itemRows.add(new ReportItemTableAdapter.ItemRow(item, modifiers));
        }

        itemTotalsRow.clear();
        itemTotalsRow.addAll(totalLabels);
        itemTotalsRow.set(1, String.valueOf(category.quantity));
        itemTotalsRow.set(2, MoneyFormatter.formatRounded(category.amount));
    }

    /**
     * Rebuilds categoryReport from the raw response. Category rows and totals come only from
     * summary.categories; summary.items only attaches item rows beneath them. The existing object
     * and list are reused and cleared, so totals restart at zero on each call.
     */
    private void loadCategories(CategoryReport summary) {
        if (summary == null
                || summary.categories == null
                || summary.items == null) {
            categoryReport = null;
            return;
        }

        if (categoryReport == null) {
            categoryReport = new ReportData.CategoryReport();
        }
        categoryReport.amount = BigDecimal.ZERO;
        categoryReport.quantity = 0;
        if (categoryReport.categories == null) {
            categoryReport.categories = new ArrayList<>();
        } else {
            categoryReport.categories.clear();
        }

        // Categories are keyed by categoryCid plus categoryName. If two records share a key, both
        // are listed, but items attach only to the later one.
        Map<String, ReportData.CategoryReport.CategorySummary> categoryMap = new HashMap<>();
        for (CategoryReport.CategoryItem item : summary.categories) {
            categoryReport.amount = categoryReport.amount.add(item.moneyNominal);
            categoryReport.quantity += item.quantity;
            ReportData.CategoryReport.CategorySummary category = new ReportData.CategoryReport.CategorySummary(
                    item.categoryName,
                    item.quantity,
                    item.moneyNominal,
                    new ArrayList<>());
            categoryReport.categories.add(category);
            categoryMap.put(item.categoryCid + item.categoryName, category);
        }

        int recCnt = 0;
        // Key: item id + item name -> (option name + modifier name -> modifier row)
        Map<String, Map<String, ReportData.ModifierRow>> modMap = new HashMap<>();
        Map<String, ReportData.ItemRow> rowMap = new HashMap<>();
        for (ItemSales item : summary.items) {
            // A blank priceCid becomes "custom price " plus the record index and is written back
            // into the input record, so blank-priceCid records at different positions get distinct
            // option keys.
            if (StringUtils.isBlank(item.priceCid)) {
                item.priceCid = "custom price " + recCnt;
            }
            // Option rows are keyed per item, not per category. An item's option breakdown under
            // one category can therefore include sales from another.
            if (!modMap.containsKey(item.itemCid + item.itemName)) {
                Map<String, ReportData.ModifierRow> modifier = new HashMap<>();
                modifier.put(
                        item.priceCid + item.priceName,
                        modifierRow(item, item.quantity, item.moneyNominal));
                modMap.put(item.itemCid + item.itemName,
                        modifier);
            } else {
                // For a repeated option key, quantity and sales add onto the earlier row, with a
                // null earlier value counted as zero. For example, 2 then 3 units at 40 and 60
                // give 5 units at 100.
                int quantity = item.quantity;
                BigDecimal sales = item.moneyNominal;
                if (modMap.get(item.itemCid + item.itemName).get(item.priceCid + item.priceName) != null) {
                    quantity += (modMap.get(item.itemCid + item.itemName).get(item.priceCid + item.priceName).quantity != null
                            ? modMap.get(item.itemCid + item.itemName).get(item.priceCid + item.priceName).quantity : 0);
                    sales = sales.add(modMap.get(item.itemCid + item.itemName).get(item.priceCid + item.priceName).amount != null
                            ? modMap.get(item.itemCid + item.itemName).get(item.priceCid + item.priceName).amount : BigDecimal.ZERO);
                }
                modMap.get(item.itemCid + item.itemName).put(
                        item.priceCid + item.priceName,
                        modifierRow(item, quantity, sales));
            }

            // Items whose category key is not in summary.categories appear in no item table,
            // though their options were still merged above.
            ReportData.CategoryReport.CategorySummary category = categoryMap.get(item.categoryCid + item.categoryName);
            if (category != null) {
                List<ReportData.ModifierRow> modifierList = new ArrayList<>(modMap.get(item.itemCid + item.itemName).values());
                Collections.sort(modifierList);
                // Item rows are keyed by item and category together, so the same item appears once
                // under each category it was sold in.
                ReportData.ItemRow curItem = rowMap.get(item.itemCid + item.itemName + item.categoryCid + item.categoryName);
                if (curItem != null) {
                    curItem.amount = curItem.amount.add(item.moneyNominal);
                    curItem.quantity += item.quantity;
                    if (item.weight != null) curItem.weight = curItem.weight == null ? item.weight : curItem.weight.add(item.weight);
                    curItem.modifiers = modifierList;
                } else {
                    curItem = new ReportData.ItemRow(item.itemName, item.quantity, item.moneyNominal, modifierList, item.unitPrice, item.categoryName, item.itemType);
                    curItem.weight = item.weight;
                    curItem.unit = item.stockUnitName;
                    rowMap.put(item.itemCid + item.itemName + item.categoryCid + item.categoryName, curItem);
                    category.items.add(curItem);
                }
            }
            recCnt++;
        }

        // After all records are merged, categories and each category's items are sorted by their
        // classes' own ordering.
        Collections.sort(categoryReport.categories);
        for (ReportData.CategoryReport.CategorySummary item : categoryReport.categories) {
            Collections.sort(item.items);
        }
    }

    @Override
    public void showSummary(ReportResponse summary) {
        super.showSummary(summary);
        loadCategories(summary.categoryReport);
        // A null or empty categoryReport leads to setLoading(true) and leaves the adapters as they
        // were.
        if (!(categoryReport == null
                || categoryReport.categories == null
                || categoryReport.categories.isEmpty())) {
            fillCategoryRows();
            if (categoryRows.isEmpty()) {
                setLoading(true);
            } else {
                setLoading(false);
                categoryAdapter = new ReportTableAdapter();
                categoryAdapter.setCategoryClickListener(new ReportTableAdapter.CategoryClickListener() {
                    @Override
                    public void onCategoryClick(int position) {
                        showCategory(position);
                    }
                });
                categoryAdapter.setColumnWeights(columnWeights.size(), columnWeights);
                // Row background for category rows, passed as a raw drawable id.
                categoryAdapter.setRowBackground(2131231278);
                categoryAdapter.setRows(categoryRows);
                categoryAdapter.setTotalRow(totalsRow);

                reportTableView.setColumns(columnWeights.size(), columnWeights, categoryHeaders);
                reportTableView.setAdapter(categoryAdapter);

                // The item adapter gets only column weights here; rows and totals are supplied
                // when a category is opened.
                itemAdapter = new ReportItemTableAdapter();
                itemAdapter.setColumnWeights(columnWeights.size(), columnWeights);
                tabLayout.setVisibility(VISIBLE);
            }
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
        // Labels come from the application context and must be ready before showSummary, since the
        // row builders copy totalLabels and noCategoryLabel.
        categoryHeaders = Arrays.asList(
                OchaApp.getInstance().getContext().getString(R.string.oc_label_report_category),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_quantity),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_sales));
        totalLabels = Arrays.asList(
                OchaApp.getInstance().getContext().getString(R.string.oc_label_total),
                "", "");
        noCategoryLabel = OchaApp.getInstance().getContext().getString(R.string.oc_label_report_no_category);

        filterTypes.clear();
        filterTypes.add(3);
    }

    /**
     * Acts as the way back from an item table: it restores the category title, hides the
     * navigation icon and puts the category adapter back. While categories are shown it does
     * nothing and does not call the inherited method.
     */
    @Override
    public void showEmptyView() {
        if (showingItems) {
            showingItems = false;

            if (listener != null) {
                setMIsShowNavIcon(false);
                listener.setNavIconVisible(false);
                setMTitle(getContext().getString(R.string.oc_label_report_category));
                listener.onTitleChanged();
            }
            reportTableView.setHeaderText(getContext().getString(R.string.oc_label_report_category), 0);
            reportTableView.setAdapter(categoryAdapter);
        }
    }

    /**
     * Builds an option row with the record's price name and unit price, the given quantity and
     * sales, a zero fourth value, and the record's weight.
     */
    private static ReportData.ModifierRow modifierRow(ItemSales item, int quantity, BigDecimal sales) {
        ReportData.ModifierRow row = new ReportData.ModifierRow(item.priceName, quantity, sales, BigDecimal.ZERO, item.unitPrice);
        row.weight = item.weight;
        return row;
    }
}
