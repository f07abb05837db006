/*
 * A vertical layout that builds its header row and its RecyclerView in code; the list fills all
 * the height below the header through a weight of 1. The header is configured apart from the
 * adapter, so callers keep its column count and weights in line with those given to the adapter.
 * Paging is driven only by the scroll listener.
 */
package com.ixtefen.android.ocha.presentation.view.report.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.presentation.widget.OcTableRowView;

import java.util.List;

/**
 * A report table: a bold header row over a scrolling list of rows that a table adapter fills.
 * When the list is scrolled to its end, onLoadMoreListener is asked for the next page.
 */
public class ReportTableView extends LinearLayout {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * A public field that may be set or left null at any time; it is checked on each scroll event.
     */
    public OnLoadMoreListener onLoadMoreListener;

    private final OcTableRowView headerRow;
    private final RecyclerView recyclerView;

    public ReportTableView(Context context) {
        this(context, null);
    }

    public ReportTableView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportTableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        headerRow = new OcTableRowView(context, null);
        addView(headerRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Only downward scrolls that end at the bottom count. Every such scroll event
                // calls onLoadMore again.
                if (dy > 0 && onLoadMoreListener != null && !view.canScrollVertically(1)) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
        // Zero height with weight 1 lets the list take whatever height the header leaves.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /**
     * Lays out the header with one column per weight and writes the column titles into it.
     */
    public void setColumns(int columnCount, List<Float> columnWeights, List<String> headers) {
        headerRow.setColumns(columnCount, columnWeights, true);
        headerRow.setContent(headers);
    }

    public void setHeaderText(String text, int position) {
        // Changes the text of one header cell by index without laying out the columns again.
        headerRow.setCellText(text, position);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    /**
     * Redraws every row of whichever adapter is attached; does nothing when none is attached.
     */
    public void refresh() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
