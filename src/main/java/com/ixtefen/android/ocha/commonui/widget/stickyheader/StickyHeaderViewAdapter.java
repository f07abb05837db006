package com.ixtefen.android.ocha.commonui.widget.stickyheader;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import stickyheader.CachedStickyHeader;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter displays a list of sticky headers.
 * <p>
 * Use {@link #setItems(List)} to change the headers that are displayed.
 * <p/>
 */
public class StickyHeaderViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Listener / callback that is used on data changed of this items.
     */
    public interface OnBeforeChangeListener {
        /**
         * Is called just before {@link StickyHeaderViewAdapter} sets new data.
         */
        void onBeforeChange();
    }

    /**
     * Listener / callback that is used on select header by user.
     */
    public interface OnItemClickListener {
        /**
         * Is called when user interact with header on item.
         *
         * @param header header on item which was clicked
         * @param position position of item on view
         */
        void onItemClick(CachedStickyHeader header, int position);
    }

    private static int initialCapacity = 10;

    private SparseArrayCompat<ViewBinder> binders = new SparseArrayCompat<>(initialCapacity);

    protected final List<CachedStickyHeader> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnBeforeChangeListener beforeChangeListener;
    private int selectedPosition = 0;

    /**
     * Returns the item at the given position, or null if the position is past the end.
     */
    public CachedStickyHeader getItem(int position) {
        // A negative position is not guarded and throws.
        return position < getSize() ? items.get(position) : null;
    }

    /**
     * Sets a new list of items; a null list is ignored.
     *
     * @param newItems item to show in headers list
     */
    public void setItems(List<? extends CachedStickyHeader> newItems) {
        // A null list leaves the current items and the selection unchanged. The selected position
        // is never reset, even when the new list is shorter.
        if (newItems == null)
            return;
        // The listener runs while the old items are still in place.
        if (beforeChangeListener != null)
            beforeChangeListener.onBeforeChange();
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // A position past the end binds nothing, so the holder keeps whatever it showed before.
        if (items != null && items.size() > position) {
            CachedStickyHeader header = items.get(position);
            // The selected state is only set for sticky headers; a recycled non-sticky view keeps
            // the selected state it already had.
            if (header.isSticky()) {
                holder.itemView.setSelected(position == selectedPosition);
            }
            // The binder comes from the header itself using the registered binders;
            // onCreateViewHolder instead looks it up directly by view type.
            ViewBinder binder = (ViewBinder) header.resolveHeader(this, binders, position);
            binder.bindHeader(this, holder, position, header);
            // Header and position are stored on the view so the shared click listener can read
            // them back. The position tag is only as current as the last bind.
            holder.itemView.setTag(R.id.headerTag, header);
            holder.itemView.setTag(R.id.positionTag, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewTypes) {
        ViewBinder binder = getBinder(viewTypes);
        View v = LayoutInflater.from(parent.getContext())
                .inflate(binder.getHeaderId(this), parent, false);
        RecyclerView.ViewHolder holder = null;
        // The listener is attached at creation time, so a listener set after the holders exist
        // never reaches those views.
        if (itemClickListener != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CachedStickyHeader header = (CachedStickyHeader) view.getTag(R.id.headerTag);
                    int position = (int) view.getTag(R.id.positionTag);
                    // A click on a non-sticky header, or on the header that is already selected,
                    // does nothing and is not reported.
                    if (header.isSticky() && position != selectedPosition) {
                        int tmp = selectedPosition;
                        selectedPosition = position;
                        // -1 means nothing was selected, so there is no old row to refresh.
                        if (tmp != -1) {
                            notifyItemChanged(tmp);
                        }
                        notifyItemChanged(selectedPosition);
                        itemClickListener.onItemClick(header, position);
                    }
                }
            });
        }
        holder = binder.createHolder(v);
        return holder;
    }

    /**
     * Number of currently available items.
     */
    public int getSize() {
        return items == null ? 0 : items.size();
    }

    public int getPosition(CachedStickyHeader cachedStickyHeader) {
        return items.indexOf(cachedStickyHeader);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public ViewBinder getBinder(int viewTypes) {
        return binders.get(viewTypes);
    }

    /**
     * Same as {@link #setItems(List)}.
     */
    public void replaceItems(List<? extends CachedStickyHeader> newItems) {
        setItems(newItems);
    }

    void setOnBeforeChangeListener(OnBeforeChangeListener listener) {
        beforeChangeListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        CachedStickyHeader state = items.get(position);
        return state.getHeaderId(this);
    }

    public StickyHeaderViewAdapter registerBinder(ViewBinder binder) {
        // Binders are keyed by their header id, and that id is also used as the view type and the
        // layout resource. Registering a second binder with the same id replaces the first one.
        binders.put(binder.getHeaderId(this), binder);
        return this;
    }
}
