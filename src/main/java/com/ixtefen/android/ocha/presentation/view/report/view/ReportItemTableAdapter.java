/*
 * Flattens the item rows and their detail rows into one list of lines, rebuilt whenever the rows,
 * the total or the empty text change. Positions below the line count bind to lines, and the
 * position equal to it binds to the total row. When there are no item rows and an empty text is
 * set, the whole list becomes one single-column row with that text, even if a total is set. None
 * of the setters notify, so the owner refreshes the list after changing its data.
 */
package com.ixtefen.android.ocha.presentation.view.report.view;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.presentation.widget.OcTableRowView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Item rows, each followed by its detail rows (modifiers, payment channels), then a bold total
 * row when one is set. With no rows at all the empty text, when set, is shown on its own.
 */
public class ReportItemTableAdapter extends RecyclerView.Adapter<ReportItemTableAdapter.RowHolder> {

    /**
     * One item: its own cells, one per column, and the detail rows shown under it.
     */
    public static class ItemRow {
        public final List<String> cells;
        public final List<List<String>> details;

        public ItemRow(List<String> cells) {
            // Empty details mean buildLines adds nothing under this item.
            this(cells, Collections.<List<String>>emptyList());
        }

        public ItemRow(List<String> cells, List<List<String>> details) {
            this.cells = cells;
            // A null details list is replaced by an empty one, so buildLines can addAll it without
            // a check.
            this.details = details != null ? details : Collections.<List<String>>emptyList();
        }
    }

    /**
     * One full-width column, used only for the empty-text row.
     */
    private static final List<Float> SINGLE_COLUMN = Collections.singletonList(1f);

    /**
     * Flattened rows. Example: two items with 2 and 0 detail rows give 4 lines, and with a total
     * row set getItemCount returns 5.
     */
    private final List<List<String>> lines = new ArrayList<>();
    private final List<ItemRow> rows = new ArrayList<>();
    private final List<String> totalRow = new ArrayList<>();
    private final List<Float> columnWeights = new ArrayList<>();
    private int columnCount = 0;
    private String emptyText;

    public void setColumnWeights(int columnCount, List<Float> columnWeights) {
        this.columnCount = columnCount;
        this.columnWeights.clear();
        this.columnWeights.addAll(columnWeights);
    }

    public void setRows(List<ItemRow> rows) {
        this.rows.clear();
        if (rows != null) {
            this.rows.addAll(rows);
        }
        buildLines();
    }

    public void setTotalRow(List<String> totalRow) {
        this.totalRow.clear();
        if (totalRow != null) {
            this.totalRow.addAll(totalRow);
        }
        buildLines();
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        buildLines();
    }

    private void buildLines() {
        lines.clear();
        for (ItemRow row : rows) {
            // The cells list is added by reference, not copied.
            lines.add(row.cells);
            lines.addAll(row.details);
        }
    }

    private boolean showsEmptyText() {
        // With no rows and a null empty text, the list shows only the total row if one is set, and
        // otherwise nothing.
        return rows.isEmpty() && emptyText != null;
    }

    @Override
    public int getItemCount() {
        if (showsEmptyText()) {
            return 1;
        }
        return lines.size() + (totalRow.isEmpty() ? 0 : 1);
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OcTableRowView rowView = new OcTableRowView(parent.getContext(), null);
        rowView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(rowView);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        if (showsEmptyText()) {
            holder.rowView.setColumns(1, SINGLE_COLUMN, false);
            holder.rowView.setContent(Collections.singletonList(emptyText));
            return;
        }
        // The position lines.size() exists only when totalRow is non-empty, because only then does
        // getItemCount count it.
        boolean total = position == lines.size();
        // Reapplied on every bind, because a recycled holder may last have shown the one-column
        // empty text or the bold total.
        holder.rowView.setColumns(columnCount, columnWeights, total);
        holder.rowView.setContent(total ? totalRow : lines.get(position));
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final OcTableRowView rowView;

        RowHolder(OcTableRowView rowView) {
            super(rowView);
            this.rowView = rowView;
        }
    }
}
