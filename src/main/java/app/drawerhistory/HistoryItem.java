/*
 * A row in the cash drawer history list that wraps one CashDrawerSession. It reports the history
 * row layout as its header id and marks itself sticky.
 */
package app.drawerhistory;

import app.cashdrawer.model.CashDrawerSession;

import com.ixtefen.android.ocha.commonui.widget.stickyheader.StickyHeaderViewAdapter;
import com.ochapos.th.R;

import stickyheader.CachedStickyHeader;

public class HistoryItem extends CachedStickyHeader {

    private CashDrawerSession historyItem;

    public HistoryItem(CashDrawerSession cashDrawerSession) {
        this.historyItem = cashDrawerSession;
    }

    @Override
    public int getHeaderId(StickyHeaderViewAdapter stickyHeaderViewAdapter) {
        return R.layout.ocha_item_drawer_history;
    }

    /**
     * Always true, so every session row is treated as sticky by the adapter.
     */
    @Override
    public boolean isSticky() {
        return true;
    }

    public CashDrawerSession getHistoryItem() {
        return historyItem;
    }
}
