package stickyheader;

import androidx.collection.SparseArrayCompat;

import com.ixtefen.android.ocha.commonui.widget.stickyheader.StickyHeaderViewAdapter;

/**
 * An item of a sticky header list: it tells which of the adapter's registered binders shows it.
 */
public interface StickyHeaderState {

    /**
     * Resolves the binder that shows this item.
     *
     * @param stickyHeaderViewAdapter the sticky header view adapter
     * @param headers                 the registered binders, by header id
     * @param adapterPosition         the adapter position of the item
     * @return the binder, or null
     */
    StickyHeaderBinder resolveHeader(StickyHeaderViewAdapter stickyHeaderViewAdapter, SparseArrayCompat<? extends StickyHeaderBinder> headers, int adapterPosition);
}
