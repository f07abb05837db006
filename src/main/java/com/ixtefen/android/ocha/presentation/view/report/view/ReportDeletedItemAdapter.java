/*
 * Backs the deleted-items report table: pages of rows are appended to one list, and each row is
 * bound into an OcQtyTableRowView with six cells. The column count and weights are held once in
 * the adapter and handed to every row at bind time. setColumnWeights should therefore come before
 * rows are bound; otherwise rows get a count of 0 and an empty weight list. Callers append with
 * setItems and start over with clear, and both refresh the whole list.
 */
package com.ixtefen.android.ocha.presentation.view.report.view;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.widget.OcQtyTableRowView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import report.deleteditems.DeletedItemsReportLayout;

/**
 * One row per deleted item: the item name with the quantity deleted under it, when it was
 * deleted, by whom, the reason and the amount.
 */
public class ReportDeletedItemAdapter extends RecyclerView.Adapter<ReportDeletedItemAdapter.RowHolder> {

    private final List<DeletedItemsReportLayout.DeletedItemRow> items = new ArrayList<>();
    /**
     * Copied in setColumnWeights, so later changes to the caller's list do not alter the layout.
     */
    private final List<Float> columnWeights = new ArrayList<>();
    private int columnCount = 0;

    public void setColumnWeights(int columnCount, List<Float> columnWeights) {
        this.columnCount = columnCount;
        this.columnWeights.clear();
        this.columnWeights.addAll(columnWeights);
    }

    /**
     * Adds one page's rows below those shown; null adds none. clear() empties the table for a new
     * query.
     */
    public void setItems(List<DeletedItemsReportLayout.DeletedItemRow> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        // Refreshes even when null was passed, so every visible row is bound again.
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OcQtyTableRowView rowView = new OcQtyTableRowView(parent.getContext(), null);
        rowView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(rowView);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        DeletedItemsReportLayout.DeletedItemRow item = items.get(position);
        // The quantity is shown without trailing zeros and never in exponent form: 2.50 gives 2.5,
        // and 100.0 gives 100. stripTrailingZeros alone would give 1E+2; toPlainString undoes
        // that.
        String quantity = BigDecimal.valueOf(item.quantity).stripTrailingZeros().toPlainString();
        // The unit is appended only when present: 3 and kg give "3 kg", while an empty unit leaves
        // the bare number.
        if (item.unitName != null && !item.unitName.isEmpty()) {
            quantity = quantity + " " + item.unitName;
        }
        // Applied on each bind so that a recycled row picks up the current column count and
        // weights.
        holder.rowView.setColumns(columnCount, columnWeights, false);
        // Cell order is name, quantity, time, staff, reason, amount. clientTime is in seconds, and
        // the 1000L factor makes the product a long count of milliseconds. A null amount leaves
        // the last cell empty.
        holder.rowView.setContent(Arrays.asList(
                item.itemName,
                quantity,
                DateTimeUtils.formatDateBuddhist(DialogHelper2.dateTimeDashFormat, item.clientTime * 1000L),
                item.staffName,
                item.reason,
                item.amount != null ? MoneyFormatter.formatRounded(item.amount) : ""));
    }

    /**
     * Keeps the row view so onBindViewHolder can reach it without a cast.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        final OcQtyTableRowView rowView;

        RowHolder(OcQtyTableRowView rowView) {
            super(rowView);
            this.rowView = rowView;
        }
    }
}
