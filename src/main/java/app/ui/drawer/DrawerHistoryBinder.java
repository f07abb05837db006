/*
 * Binds one cash-drawer history entry into a sticky-header list row. The title shows the session's
 * end time as a dash-formatted Buddhist-calendar date. The description shows the actual cash minus
 * the expected cash, but only for sessions whose status is drawer-closed. The view holder caches
 * both text views so binding only sets text.
 */
package app.ui.drawer;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.drawerhistory.HistoryItem;

import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.stickyheader.StickyHeaderViewAdapter;
import com.ixtefen.android.ocha.commonui.widget.stickyheader.ViewBinder;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CashSessionStatus;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import java.math.BigDecimal;

public class DrawerHistoryBinder extends ViewBinder<HistoryItem, DrawerHistoryBinder.ItemViewHolder> {

    @Override
    public int getHeaderId(StickyHeaderViewAdapter adapter) {
        // The row's layout resource also serves as this binder's id for the sticky-header adapter.
        return R.layout.ocha_item_drawer_history;
    }

    @Override
    public ItemViewHolder createHolder(View itemView) {
        return new ItemViewHolder(itemView);
    }

    @Override
    public void bindHeader(StickyHeaderViewAdapter adapter, ItemViewHolder holder,
                  int position, HistoryItem item) {
        Context context = holder.itemView.getContext();
        String time = DateTimeUtils.formatDateBuddhist(DialogHelper2.dateTimeDashFormat,
                item.getHistoryItem().endtime * 1000l);
        holder.titleView.setText(time);

        // Starts empty so that sessions that aren't closed clear any text left on a recycled
        // holder.
        String diffText = "";
        if (item.getHistoryItem().status == CashSessionStatus.CASH_DRAWER_CLOSED.id) {
            // If either amount is missing, the difference shown is zero. With actual 950 and
            // expected 1000, the difference is -50.
            BigDecimal diff = BigDecimal.ZERO;
            if (item.getHistoryItem().expectedCashDecimal != null
                    && item.getHistoryItem().actualCashDecimal != null) {
                diff = item.getHistoryItem().actualCashDecimal
                        .subtract(item.getHistoryItem().expectedCashDecimal);
            }
            diffText = context.getString(R.string.oc_label_difference) + " " + MoneyFormatter.formatMoneyWithSymbol(diff);
        }
        holder.descriptionView.setText(diffText);
    }

    /**
     * Looks up the title and description views once per row view, so each bind only sets text.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        private OcTextView titleView;
        private OcTextView descriptionView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.titleView = (OcTextView) itemView.findViewById(R.id.oc_drawer_history_title);
            this.descriptionView = (OcTextView) itemView.findViewById(R.id.oc_drawer_history_description);
        }
    }

}
