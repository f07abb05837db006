package stickyheader;

import androidx.collection.SparseArrayCompat;

import com.ixtefen.android.ocha.commonui.widget.stickyheader.StickyHeaderViewAdapter;

/**
 * Header state that resolves its sticky header only once and then keeps it for as long as this
 * object lives.
 */
public abstract class CachedStickyHeader implements StickyHeaderState, StickyHeaderIdProvider {

    private StickyHeaderBinder cachedHeader;

    public boolean isSticky() {
        return false;
    }

    public boolean isHeaderHidden() {
        return false;
    }

    /**
     * Resolves the sticky header. The header found on the first call is cached and returned afterwards.
     *
     * @param stickyHeaderViewAdapter the sticky header view adapter
     * @param headers                 the available headers
     * @param _adapterPosition            the adapter position of the item at the top
     * @return the resolved sticky header, or null
     */
    @Override
    public final StickyHeaderBinder resolveHeader(StickyHeaderViewAdapter stickyHeaderViewAdapter, SparseArrayCompat<? extends StickyHeaderBinder> headers, int _adapterPosition) {
        // The lookup runs only while nothing is cached. If the id has no matching header, null is
        // stored and the lookup is tried again on the next call.
        if (cachedHeader == null) {
            // The top item's adapter position is ignored, so the header depends only on the id.
            cachedHeader = headers.get(getHeaderId(stickyHeaderViewAdapter));
        }
        return cachedHeader;
    }

}
