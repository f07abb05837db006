/*
 * Keeps a copy of string rows and binds each one unchanged to a quantity-table row view, laid out
 * with the stored column widths. setRows only replaces the data, for use before the adapter is
 * attached or before a refresh. updateRows and clearRows also notify, so the list redraws at once.
 * A null or empty list gives no rows.
 */
package com.ixtefen.android.ocha.presentation.view.report.view;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.presentation.widget.OcQtyTableRowView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows whose first column holds a name with a quantity under it: each row has one string more
 * than there are columns (name, quantity, then one per other column).
 */
public class ReportQtyTableAdapter extends RecyclerView.Adapter<ReportQtyTableAdapter.RowHolder> {

    private final List<List<String>> rows = new ArrayList<>();
    private final List<Float> columnWidths = new ArrayList<>();
    private int columnCount = 0;

    /**
     * Only stores the layout without notifying, so it should come before rows are bound.
     */
    public void setColumnWidths(int columnCount, List<Float> columnWidths) {
        this.columnCount = columnCount;
        this.columnWidths.clear();
        this.columnWidths.addAll(columnWidths);
    }

    /**
     * Copies the outer list but not the inner rows, which stay shared with the caller.
     */
    public void setRows(List<? extends List<String>> rows) {
        this.rows.clear();
        if (rows != null) {
            this.rows.addAll(rows);
        }
    }

    public void updateRows(List<? extends List<String>> rows) {
        setRows(rows);
        notifyDataSetChanged();
    }

    public boolean hasRows() {
        return !rows.isEmpty();
    }

    public void clearRows() {
        rows.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OcQtyTableRowView rowView = new OcQtyTableRowView(parent.getContext(), null);
        rowView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(rowView);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // Reapplied on every bind because holders are recycled between positions.
        holder.rowView.setColumns(columnCount, columnWidths, false);
        holder.rowView.setContent(rows.get(position));
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final OcQtyTableRowView rowView;

        RowHolder(OcQtyTableRowView rowView) {
            super(rowView);
            this.rowView = rowView;
        }
    }
}
