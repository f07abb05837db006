/*
 * Keeps copies of the rows and of an optional total row, and adds one item after the rows when the
 * total row is not empty. The total is recognised by the position equal to rows.size(), both for
 * its view type and when binding. When bound, it gets bold columns, no background and no click.
 * The setters do not notify; clear does, and ReportTableView.refresh covers the rest.
 */
package com.ixtefen.android.ocha.presentation.view.report.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.presentation.widget.OcTableRowView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of strings, one per column, followed by a bold total row when one is set. With a category
 * click listener the rows (not the total) are clickable and report their position.
 */
public class ReportTableAdapter extends RecyclerView.Adapter<ReportTableAdapter.RowHolder> {

    public interface CategoryClickListener {
        void onCategoryClick(int position);
    }

    private final List<List<String>> rows = new ArrayList<>();
    private final List<String> totalRow = new ArrayList<>();
    private final List<Float> columnWeights = new ArrayList<>();
    private int columnCount = 0;
    private int rowBackground = 0;
    private CategoryClickListener categoryClickListener;

    public void setColumnWeights(int columnCount, List<Float> columnWeights) {
        this.columnCount = columnCount;
        this.columnWeights.clear();
        this.columnWeights.addAll(columnWeights);
    }

    /**
     * Returns the adapter's own list, so changes the caller makes to it appear at the next bind.
     */
    public List<List<String>> getRows() {
        return rows;
    }

    /**
     * Keeps a copy, so the caller can refill its own list for the next report.
     */
    public void setRows(List<? extends List<String>> rows) {
        this.rows.clear();
        if (rows != null) {
            this.rows.addAll(rows);
        }
    }

    public void setTotalRow(List<String> totalRow) {
        this.totalRow.clear();
        if (totalRow != null) {
            this.totalRow.addAll(totalRow);
        }
    }

    public void clear() {
        rows.clear();
        totalRow.clear();
        notifyDataSetChanged();
    }

    public void setRowBackground(@DrawableRes int rowBackground) {
        this.rowBackground = rowBackground;
    }

    public void setCategoryClickListener(CategoryClickListener categoryClickListener) {
        this.categoryClickListener = categoryClickListener;
    }

    private boolean isTotalRow(int position) {
        return position == rows.size();
    }

    @Override
    public int getItemCount() {
        // Example: 5 rows plus a total give 6 items, with the total at position 5.
        return rows.size() + (totalRow.isEmpty() ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the total row. Both types build the same row view, and binding sets
        // everything that differs between them.
        return isTotalRow(position) ? 1 : 0;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OcTableRowView rowView = new OcTableRowView(parent.getContext(), null);
        rowView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(rowView);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        boolean total = isTotalRow(position);
        holder.rowView.setColumns(columnCount, columnWeights, total);
        holder.rowView.setContent(total ? totalRow : rows.get(position));
        // The background is set or cleared on every bind, because a recycled holder may last have
        // shown the other kind of row.
        if (!total && rowBackground != 0) {
            holder.rowView.setBackgroundResource(rowBackground);
        } else {
            holder.rowView.setBackground(null);
        }
        // The click goes to the category listener with the row's position; the total row never
        // takes clicks.
        if (!total && categoryClickListener != null) {
            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than bind time, so it stays right
                    // after items move. NO_POSITION, seen while a row is being removed, is
                    // ignored.
                    int clicked = holder.getAdapterPosition();
                    if (clicked != RecyclerView.NO_POSITION && !isTotalRow(clicked)) {
                        categoryClickListener.onCategoryClick(clicked);
                    }
                }
            });
        } else {
            holder.rowView.setOnClickListener(null);
            // Clearing the listener does not make a view unclickable, so clickable is turned off
            // separately.
            holder.rowView.setClickable(false);
        }
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final OcTableRowView rowView;

        RowHolder(OcTableRowView rowView) {
            super(rowView);
            this.rowView = rowView;
        }
    }
}
