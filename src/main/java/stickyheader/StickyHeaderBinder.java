package stickyheader;

import com.ixtefen.android.ocha.commonui.widget.stickyheader.StickyHeaderViewAdapter;

/**
 * Binds header data of type T into a view holder of type VH, and also supplies the header's id.
 */
public interface StickyHeaderBinder<T, VH> extends StickyHeaderIdProvider {

    /**
     * Binds the header to the given view holder.
     *
     * @param stickyHeaderViewAdapter the sticky header view adapter
     * @param viewHolder              the view holder to bind the header
     * @param _adapterPosition            the adapter position of the header
     * @param header                  the details that needs to be bound to the view holder
     */
    void bindHeader(StickyHeaderViewAdapter stickyHeaderViewAdapter, VH viewHolder, int _adapterPosition, T header);

}
