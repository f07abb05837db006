/*
 * Base RecyclerView adapter that keeps a list of items, leaves view creation to subclasses and
 * leaves drawing to each item view's own bind method. Each bound view carries its item and
 * position as tags, which the shared click handler reads back, so a click reports the latest bind
 * of a reused view. Callers change the content through the set, add and clear methods, which send
 * the matching notify calls.
 */
package com.ixtefen.android.ocha.presentation.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.common.Logger2;
public abstract class OcRecyclerViewAdapterBase<T, V extends View & OcViewWrapper.ItemBinder<T>> extends RecyclerView.Adapter<OcViewWrapper<T, V>> {

    protected final List<T> items = new ArrayList<>();
    protected OnItemClickListener<T> onItemClickListener;

    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position < 0 || position >= items.size() ? null : items.get(position);
    }

    @Override
    public void onBindViewHolder(OcViewWrapper<T, V> vOcViewWrapper, int pos) {
        final V v = vOcViewWrapper.getView();
        final T item = getItem(pos);
        v.setTag(R.id.oc_tag_data, item);
        v.setTag(R.id.oc_tag_position, pos);
        v.bind(item, pos);
    }

    @Override
    public OcViewWrapper<T, V> onCreateViewHolder(ViewGroup parent, int viewType) {
        final V v = createItemView(parent, viewType);

        // The listener is checked when each view is created, so it must be set before the first
        // views are built to reach every row.
        if (onItemClickListener != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onClick(View v) {
                    try {
                        // Cast or listener failures are logged instead of escaping the click.
                        onItemClickListener.onItemClick((T)v.getTag(R.id.oc_tag_data), (Integer)v.getTag(R.id.oc_tag_position));
                    } catch (Exception e) {
                        Logger2.error(e);
                    }
                }
            });
        }

        return new OcViewWrapper<>(v);
    }

    abstract protected V createItemView(ViewGroup parent, int viewType);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * replace all items and notifyDataSetChanged. a null or empty collection leaves the list empty
     */
    public void setItems(Collection<T> items) {
        this.items.clear();

        if (items == null || items.isEmpty()) {
            // do nothing
        } else {
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    public void addItem(T restaurant) {
        if (restaurant == null) {
            return;
        }

        items.add(restaurant);
        // The new item is always at the end, so only that index is reported.
        notifyItemInserted(items.size() - 1);
    }

    public void addItems(Collection<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // Example: with 3 items, adding 2 reports a range starting at 3 with a count of 2.
        int start = this.items.size();
        this.items.addAll(items);

        notifyItemRangeInserted(start, items.size());
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        // Returns the live list, so changes made through it bypass the notify calls.
        return items;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T itemData, int itemPosition);
    }
}
