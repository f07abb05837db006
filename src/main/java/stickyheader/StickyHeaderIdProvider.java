package stickyheader;

import com.ixtefen.android.ocha.commonui.widget.stickyheader.StickyHeaderViewAdapter;

/**
 * Provides the id of a sticky header.
 */
public interface StickyHeaderIdProvider {

    /**
     * Returns the id of the header.
     *
     * @param stickyHeaderViewAdapter the sticky header view adapter
     * @return the header id
     */
    int getHeaderId(StickyHeaderViewAdapter stickyHeaderViewAdapter);
}
