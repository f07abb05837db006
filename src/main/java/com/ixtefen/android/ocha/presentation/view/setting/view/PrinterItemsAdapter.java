/*
 * Shows a list of items as rows that can be toggled for multi-selection. Selection is held as a
 * set of `clientId` values, apart from the item list and the views. This lets recycled views
 * restore their state at bind time and lets `getSelectedItems` rebuild the chosen items. Every
 * change to the set reports the new count to the optional `SelectionListener`. `setItems` clears
 * the selection, which reports a count of 0 and refreshes, before it swaps in the new list.
 */
package com.ixtefen.android.ocha.presentation.view.setting.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.item.Item;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PrinterItemsAdapter extends RecyclerView.Adapter<PrinterItemsAdapter.PrinterItemViewHolder> {
    private final List<Item> items = new ArrayList<>();
    /**
     * Selection is keyed by `clientId`, not by position. Two items that share a `clientId` are
     * selected together and count once in the size passed to the listener.
     */
    private final Set<String> selectedIds = new HashSet<>();
    private SelectionListener selectionListener = null;

    @Override
    public PrinterItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ocha_item_printer_item, parent, false);
        return new PrinterItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PrinterItemViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).name);
        // The view's selected flag is recomputed from the set on every bind, because a recycled
        // holder still carries the previous row's state.
        holder.itemView.setSelected(selectedIds.contains(items.get(holder.getAdapterPosition()).clientId));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind time, so a row
                // that has moved since binding still resolves to the item now shown.
                String clientId = items.get(holder.getAdapterPosition()).clientId;
                // The view's flag is flipped first, and the set follows it. For example, tapping
                // an unselected row selects the view, adds its id, and reports the size plus one.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    selectedIds.add(clientId);
                } else {
                    selectedIds.remove(clientId);
                }
                if (selectionListener != null) {
                    selectionListener.onSelectionCountChanged(selectedIds.size());
                }
            }
        });
    }

    /**
     * With an empty list this does nothing: no listener call and no refresh. Otherwise every id is
     * added, so ids that were already selected do not raise the count twice.
     */
    public void selectAll() {
        if (!items.isEmpty()) {
            for (Item item : items) {
                selectedIds.add(item.clientId);
            }
            if (selectionListener != null) {
                selectionListener.onSelectionCountChanged(selectedIds.size());
            }
            notifyDataSetChanged();
        }
    }

    private void clearSelection() {
        selectedIds.clear();
        if (selectionListener != null) {
            selectionListener.onSelectionCountChanged(selectedIds.size());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<Item> items) {
        clearSelection();
        this.items.clear();
        this.items.addAll(items);
    }

    public void resetSelection() {
        clearSelection();
    }

    public interface SelectionListener {
        /**
         * Receives the number of distinct selected ids. The returned boolean is never read by this
         * adapter.
         */
        boolean onSelectionCountChanged(int selectedCount);
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * The result follows the order of the item list, not the order in which rows were tapped.
     */
    public List<Item> getSelectedItems() {
        final List<Item> items1 = new ArrayList<>();
        for (Item item : items) {
            if (selectedIds.contains(item.clientId)) {
                items1.add(item);
            }
        }
        return items1;
    }

    public static class PrinterItemViewHolder extends RecyclerView.ViewHolder {
        OcTextView titleView;
        ImageView selectImage;

        public PrinterItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.oc_text_title);
            selectImage = itemView.findViewById(R.id.oc_image_select);
        }
    }
}
