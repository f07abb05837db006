/*
 * A header row in the cash drawer history list that shows a title and subtitle. Its header id is
 * the header layout resource, which keeps header rows apart from session rows that return a
 * different layout.
 */
package app.drawerhistory;

import com.ixtefen.android.ocha.commonui.widget.stickyheader.StickyHeaderViewAdapter;
import com.ochapos.th.R;

import stickyheader.CachedStickyHeader;

public class HistoryHeaderItem extends CachedStickyHeader {

    private String title;

    private String subtitle;

    /**
     * The layout resource id doubles as the header id, so all header rows share one id.
     */
    @Override
    public int getHeaderId(StickyHeaderViewAdapter stickyHeaderViewAdapter) {
        return R.layout.ocha_item_drawer_history_header;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
