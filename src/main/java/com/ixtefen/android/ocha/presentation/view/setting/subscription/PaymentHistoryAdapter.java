/*
 * Fills a RecyclerView with table rows, each a list of cell strings drawn into an OcTableRowView.
 * Callers set the column count and widths first with setColumnWidths, then add or clear rows.
 * Every bind reapplies the same column layout before setting the row content, so recycled rows
 * always match the current columns.
 */
package com.ixtefen.android.ocha.presentation.view.setting.subscription;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.presentation.widget.OcTableRowView;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.List;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.ReportQtyRowViewHolder> {

    private List<List<String>> rows = new ArrayList<>();
    private List<Float> columnWidths = new ArrayList<>();
    private int columnCount = 0;

    @Override
    public ReportQtyRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ocha_view_payment_history_table_row, parent, false);
        return new ReportQtyRowViewHolder(v);
    }

    /**
     * Copies the widths into the adapter's own list, so later changes to the caller's list do not
     * leak in. It does not notify, so call it before rows are added.
     */
    public void setColumnWidths(int columnCount, List<Float> columnWidths) {
        this.columnCount = columnCount;
        this.columnWidths.clear();
        this.columnWidths.addAll(columnWidths);
    }

    /**
     * Appends rather than replaces, so call clearRows first to avoid duplicate rows.
     */
    public void addRows(List<List<String>> rowData) {
        this.rows.addAll(rowData);
        notifyDataSetChanged();
    }

    public void clearRows() {
        this.rows.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ReportQtyRowViewHolder holder, int position) {
        holder.rowView.setColumns(columnCount, columnWidths, false);
        holder.rowView.setContent(rows.get(position));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public class ReportQtyRowViewHolder extends RecyclerView.ViewHolder {
        OcTableRowView rowView;

        public ReportQtyRowViewHolder(View itemView) {
            super(itemView);
            rowView = itemView.findViewById(R.id.oc_table_row_view);
        }
    }
}
