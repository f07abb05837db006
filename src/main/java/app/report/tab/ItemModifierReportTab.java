/*
 * Shows sales per modifier set as a three-column table (name, quantity, sales), and on a row tap
 * drills into that set's options as a four-column table (option, price, quantity, sales).
 * showSummary rebuilds reportData from itemModSets, attaches each itemModOpts entry to its item
 * through a map keyed by set id plus name, and then fillItemRows renders the item strings. A row
 * click calls showModifiers, which fills the modifier lists and swaps in the modifier adapter;
 * showEmptyView swaps back while showingModifiers is true. onViewsReady must run first, because
 * the headers and total labels it sets are read during rendering.
 */
package app.report.tab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ItemModReport;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportData;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportResponse;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.report.view.ReportTableAdapter;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemModifierReportTab extends BaseSalesReportView {

    /**
     * Widths for the item table. The list's size doubles as its column count, just as the modifier
     * list's size does for the option table.
     */
    private static final List<Float> itemColumnWeights = Arrays.asList(5f, 4f, 4f);
    private static final List<Float> modifierColumnWeights = Arrays.asList(3f, 2f, 2f, 2f);
    /**
     * True while the option table is on screen, and checked by showEmptyView to decide whether to
     * restore the item table.
     */
    private boolean showingModifiers;

    private List<String> itemHeaders;
    private List<String> itemTotalLabels;
    private List<List<String>> itemRows = new ArrayList<>();
    private List<String> itemTotalRow =  new ArrayList<>();
    private ReportTableAdapter itemTableAdapter = null;

    private List<String> modifierHeaders;
    private List<String> modifierTotalLabels;
    /**
     * Created once in the constructor and then cleared and refilled by setupModifierData on each
     * drill-down, so the modifier adapter always holds these same instances.
     */
    private List<List<String>> modifierRows;
    private List<String> modifierTotalRow;
    private ReportTableAdapter modifierTableAdapter = null;

    /**
     * Positions in reportData.items line up with itemRows, because fillItemRows walks the sorted
     * items in order. showModifiers relies on this to map a clicked row index back to its item.
     */
    private ReportData.ItemTableData reportData = new ReportData.ItemTableData();

    public ItemModifierReportTab(Context context) {
        this(context, null);
    }

    public ItemModifierReportTab(final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemModifierReportTab(
            final Context context,
            @Nullable final AttributeSet attrs,
            final int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        this.modifierRows = new ArrayList<>();
        this.modifierTotalRow =  new ArrayList<>();
        this.showingModifiers = false;
    }

    @Override
    public boolean shouldReloadOnFilterChange() {
        return true;
    }

    private void showModifiers(int pos) {
        // A position outside the item list is ignored and nothing changes.
        if(pos < reportData.items.size()) {
            final ReportData.ItemRow row = reportData.items.get(pos);
            // The item's modifiers are sorted on every drill-down. An item with no matching
            // options is given an empty list first.
            if (row.modifiers == null) row.modifiers = new ArrayList<>();
            Collections.sort(row.modifiers);
            setupModifierData(row);
            showingModifiers = true;
            // The title and navigation icon change only when a listener is set, but the table
            // switches either way.
            if(listener != null) {
                setMTitle(row.name);
                listener.setTitle(row.name);
                setMIsShowNavIcon(true);
                listener.setNavIconVisible(true);
            }
            // modifierTableAdapter exists here because the click listener that leads to this
            // method is only installed in showSummary, after that adapter is created.
            reportTableView.setColumns(modifierColumnWeights.size(), modifierColumnWeights, modifierHeaders);
            reportTableView.setAdapter(modifierTableAdapter);
            modifierTableAdapter.setRows(modifierRows);
            modifierTableAdapter.setTotalRow(modifierTotalRow);
            // The row lists are mutated in place rather than replaced, so the adapter must be told
            // explicitly that its data changed.
            modifierTableAdapter.notifyDataSetChanged();
        }
    }

    private void fillItemRows() {
        itemRows.clear();
        for (final ReportData.ItemRow row : reportData.items) {
            // Each item becomes three strings: name, quantity and rounded amount.
            itemRows.add(Arrays.asList(
                    row.name,
                    String.valueOf(row.quantity),
                    MoneyFormatter.formatRounded(row.amount)
            ));
        }
        itemTotalRow.clear();
        itemTotalRow.addAll(itemTotalLabels);
        // Columns 1 and 2 of the copied labels are overwritten, so itemTotalLabels needs at least
        // three entries.
        itemTotalRow.set(1, String.valueOf(reportData.quantity));
        itemTotalRow.set(2, MoneyFormatter.formatRounded(reportData.amount));
    }

    private void setupModifierData(final ReportData.ItemRow row) {
        modifierRows.clear();
        for (ReportData.ModifierRow modifierRow : row.modifiers) {
            modifierRows.add(Arrays.asList(
                    modifierRow.name,
                    MoneyFormatter.formatRounded(modifierRow.price),
                    String.valueOf(modifierRow.quantity),
                    MoneyFormatter.formatRounded(modifierRow.amount)
            ));
        }

        modifierTotalRow.clear();
        modifierTotalRow.addAll(modifierTotalLabels);
        // The option total row shows the item's own quantity and amount rather than sums over its
        // options. For an item with quantity 5 whose options add up to 7, the total row shows 5.
        modifierTotalRow.set(2, String.valueOf(row.quantity));
        modifierTotalRow.set(3, MoneyFormatter.formatRounded(row.amount));
    }

    @Override
    public void showSummary(final ReportResponse reportResponse) {
        super.showSummary(reportResponse);
        // Missing set or option lists keep the loading state. Empty lists pass this check and are
        // caught further down.
        if (reportResponse.salesByItemModReport == null || reportResponse.salesByItemModReport.itemModSets == null || reportResponse.salesByItemModReport.itemModOpts == null) {
            setLoading(true);
            return;
        }

        // Items and totals are reset on every summary, so a reload replaces the previous data
        // instead of adding to it.
        reportData.items = new ArrayList<>();
        reportData.amount = BigDecimal.ZERO;
        reportData.quantity = 0;

        final Map<String, ReportData.ItemRow> map = new HashMap<>();
        for (ItemModReport.ModSetItem i : reportResponse.salesByItemModReport.itemModSets) {
            // Modifiers start as null and are created lazily, only when the first matching option
            // arrives.
            ReportData.ItemRow itemRow = new ReportData.ItemRow(i.modSetName, i.quantity, i.moneyNominal, null, BigDecimal.ZERO, "", 0);
            reportData.items.add(itemRow);
            reportData.quantity += i.quantity;
            reportData.amount = reportData.amount.add(i.moneyNominal);
            // Items are keyed by mod set id concatenated with name, and options are matched with the
            // same concatenation. Two items with equal keys overwrite each other in the map,
            // although both remain in the list.
            map.put(i.modSetCid+i.modSetName, itemRow);
        }
        // Sorting reorders only the list, so the map still finds the same row objects when options
        // are attached below.
        Collections.sort(reportData.items);

        for (ItemModReport.ModOptionItem i : reportResponse.salesByItemModReport.itemModOpts) {
            // An option whose set id and name match no item is dropped.
            ReportData.ItemRow item = map.get(i.modSetCid+i.modSetName);
            if(item != null) {
                ReportData.ModifierRow modifierRow = new ReportData.ModifierRow(i.modOptName, i.quantity, i.moneyNominal, BigDecimal.ZERO, i.unitPrice);
                if (item.modifiers == null) item.modifiers = new ArrayList<>();
                item.modifiers.add(modifierRow);
            }
        }

        // An empty itemModSets list ends here in the loading state.
        if (reportData == null || reportData.items == null || reportData.items.isEmpty()) {
            setLoading(true);
            return;
        }

        fillItemRows();

        if(itemRows.isEmpty()) {
            setLoading(true);
            return;
        }
        setLoading(false);

        itemTableAdapter = new ReportTableAdapter();
        // A tapped row index is passed straight to showModifiers, which looks up the item at that
        // position.
        itemTableAdapter.setCategoryClickListener(new ReportTableAdapter.CategoryClickListener() {
            @Override
            public void onCategoryClick(final int pos) {
                showModifiers(pos);
            }
        });
        itemTableAdapter.setColumnWeights(itemColumnWeights.size(), itemColumnWeights);
        itemTableAdapter.setRowBackground(R.drawable.ocha_item_report_table_item_pattern);
        itemTableAdapter.setRows(itemRows);
        itemTableAdapter.setTotalRow(itemTotalRow);

        reportTableView.setColumns(itemColumnWeights.size(), itemColumnWeights, itemHeaders);
        reportTableView.setAdapter(itemTableAdapter);

        // The modifier adapter starts with column widths only; showModifiers supplies its rows and
        // total when a row is tapped.
        modifierTableAdapter = new ReportTableAdapter();
        modifierTableAdapter.setColumnWeights(modifierColumnWeights.size(), modifierColumnWeights);

        tabLayout.setVisibility(VISIBLE);
    }

    @Override
    public void showEmptyView() {
        // Only while the option table is shown does this return to the item table, hide the
        // navigation icon and restore the modifier report title; otherwise it does nothing.
        if(showingModifiers) {
            showingModifiers = false;

            if(listener != null) {
                setMIsShowNavIcon(false);
                listener.setNavIconVisible(false);
                setMTitle(getContext().getString(R.string.oc_label_report_modifier));
                listener.setTitle(getContext().getString(R.string.oc_label_report_modifier));
            }
            reportTableView.setColumns(itemColumnWeights.size(), itemColumnWeights, itemHeaders);
            // The item adapter still holds the rows from the last summary, so the item table
            // reappears without rebuilding.
            reportTableView.setAdapter(itemTableAdapter);
        }
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        itemHeaders =  Arrays.asList(
                OchaApp.getInstance().getContext().getString(R.string.oc_title_item_modifier),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_quantity),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_sales));
        itemTotalLabels = Arrays.asList(
                OchaApp.getInstance().getContext().getString(R.string.oc_label_total), "", "");

        modifierHeaders =  Arrays.asList(
                OchaApp.getInstance().getContext().getString(R.string.oc_label_options),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_price),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_quantity),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_sales));
        modifierTotalLabels = Arrays.asList(
                OchaApp.getInstance().getContext().getString(R.string.oc_label_total), "", "", "");
        // Replaces whatever filter types the base view set with the single type 8.
        filterTypes.clear();
        filterTypes.add(8);
    }
}
