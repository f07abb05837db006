/*
 * Binds a section header for the drawer history list. The title and subtitle views are each shown
 * only when they have text, and a plain divider is shown instead when both are empty. The holder
 * looks up the three views once, and each bind sets every view's visibility, because holders are
 * reused across items.
 */
package app.ui.drawer;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.drawerhistory.HistoryHeaderItem;

import com.ixtefen.android.ocha.commonui.widget.OcHintTextView;
import com.ixtefen.android.ocha.commonui.widget.OcSectionView;
import com.ixtefen.android.ocha.commonui.widget.stickyheader.StickyHeaderViewAdapter;
import com.ixtefen.android.ocha.commonui.widget.stickyheader.ViewBinder;
import com.ochapos.th.R;

public class DrawerHistoryHeaderBinder extends ViewBinder<HistoryHeaderItem, DrawerHistoryHeaderBinder.HeaderViewHolder> {

    @Override
    public int getHeaderId(StickyHeaderViewAdapter adapter) {
        // The header layout resource also serves as this binder's id for the sticky-header
        // adapter.
        return R.layout.ocha_item_drawer_history_header;
    }

    @Override
    public HeaderViewHolder createHolder(View itemView) {
        return new HeaderViewHolder(itemView);
    }

    @Override
    public void bindHeader(StickyHeaderViewAdapter adapter, HeaderViewHolder holder,
                  int position, HistoryHeaderItem item) {
        // Both branches set visibility, so a recycled holder never keeps the title of an earlier
        // item.
        if (!TextUtils.isEmpty(item.getTitle())) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setTitle(item.getTitle());
        } else {
            holder.titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getSubtitle())) {
            holder.hintView.setVisibility(View.VISIBLE);
            holder.hintView.setHint(item.getSubtitle());
        } else {
            holder.hintView.setVisibility(View.GONE);
        }

        // The divider stands in for the header only when there is neither a title nor a subtitle,
        // for example between groups that have no label.
        if (TextUtils.isEmpty(item.getTitle()) && TextUtils.isEmpty(item.getSubtitle())) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the title, hint and divider views of one header row.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private OcSectionView titleView;
        private OcHintTextView hintView;
        private View dividerView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.titleView = (OcSectionView) itemView.findViewById(R.id.oc_history_header_title);
            this.hintView = (OcHintTextView) itemView.findViewById(R.id.oc_history_header_hint);
            this.dividerView = itemView.findViewById(R.id.oc_history_header_divider);
        }
    }
}
