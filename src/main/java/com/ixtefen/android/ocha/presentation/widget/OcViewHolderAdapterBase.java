/*
 * Base adapter that owns a list of items and the click listener for the rows. It keeps a selected
 * row index and notifies the RecyclerView of each change. onBindViewHolder sets the row click, so
 * subclasses must call super to keep clicks working. A click reads the row's position when it
 * happens, not when the row was bound. Each list change sends the matching notify call: a full
 * refresh, a range insert, a single insert or an item change.
 */
package com.ixtefen.android.ocha.presentation.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.common.Logger2;

/**
 * List adapter over plain RecyclerView.ViewHolder rows: holds the items, inflates rows and maps a
 * row click back to its item through the row's current adapter position.
 */
public abstract class OcViewHolderAdapterBase<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Final, so setItems refills this one list, and getItems hands out this same list.
     */
    protected final List<T> items = new ArrayList<>();
    protected OcRecyclerViewAdapterBase.OnItemClickListener<T> onItemClickListener;
    /**
     * -1 means nothing is selected. refreshItem ignores it, so selecting from -1 rebinds only the
     * new row.
     */
    protected int selectedPosition = -1;

    public T getItem(int position) {
        // Out-of-range positions give null rather than an exception: -1 and size() both return
        // null.
        return position < 0 || position >= items.size() ? null : items.get(position);
    }

    public List<T> getItems() {
        // The live list, not a copy; changing it directly needs a matching notify call.
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OcRecyclerViewAdapterBase.OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    protected View inflateView(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    protected View inflate(int layoutId, ViewGroup parent) {
        return inflateView(layoutId, parent);
    }

    /**
     * Keeps the row's position in its tag and lets a click on the row reach the item listener.
     */
    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The tag holds the position at bind time, which can go stale after inserts. The click
        // handler therefore uses getAdapterPosition instead.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener == null) {
                return;
            }
            try {
                int pos = holder.getAdapterPosition();
                // NO_POSITION while the row is being removed or not yet laid out; the click is
                // dropped.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                onItemClickListener.onItemClick(getItem(pos), pos);
            } catch (Exception e) {
                // An exception from the listener is logged and not rethrown.
                Logger2.error(e);
            }
        });
    }

    public void setItems(Collection<T> items) {
        this.items.clear();
        // Null clears the list, the same as an empty collection.
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void submitList(List<T> items) {
        setItems(items);
    }

    /**
     * Marks the row at position as the selected one and rebinds the old and new rows.
     */
    public void setSelectedPosition(int position) {
        // Example: selection 2 to 5 rebinds rows 2 and 5. Selecting the same row twice rebinds it
        // twice.
        int old = selectedPosition;
        selectedPosition = position;
        refreshItem(old);
        refreshItem(position);
    }

    public void addItems(Collection<T> items) {
        // Null or empty input sends no notify call.
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = this.items.size();
        this.items.addAll(items);
        // Example: 3 items plus 2 new ones notify an insert at 3 of count 2.
        notifyItemRangeInserted(start, items.size());
    }

    public void insertItem(int index, T item) {
        // The index must be between 0 and size(), or List.add throws.
        items.add(index, item);
        notifyItemInserted(index);
    }

    public void refreshItem(int position) {
        // Positions outside the list, including -1, are skipped.
        if (position > -1 && position < items.size()) {
            notifyItemChanged(position);
        }
    }
}
