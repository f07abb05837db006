/*
 * Displays ingredient stock logs in a paged list with an empty-state view. On attach it lazily
 * creates and injects a presenter, clears any rows and asks for the first page; each page the
 * presenter returns is appended by showStockLogs. Scrolling near the end requests the next page,
 * with the last row's client time, server id and client id as the cursor. The inProgress flag, set
 * by the presenter around each load, blocks overlapping requests. Detach unsubscribes the
 * presenter but keeps it for the next attach.
 */
package inventory.history;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils;
import com.ixtefen.android.ocha.domain.interactor.enumdata.StockChangeType;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.inventory.InventoryHelper;
import com.ochapos.th.R;

import ingredient.IngredientStockLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.common.Logger2;
/**
 * Shows stock logs
 *
 */
public class InventoryHistoryLayout extends FrameLayout implements InventoryHistoryView {
    private InventoryHistoryPresenter presenter;
    StockLogAdapter adapter;
    RecyclerView recyclerView;
    View emptyView;
    /**
     * Number of rows from the end of the list at which the next page is requested.
     */
    private int prefetchThreshold = 5;
    private LinearLayoutManager layoutManager;
    private int itemCount, lastVisiblePosition;
    /**
     * Set by the presenter to true when a load starts and to false when it delivers or fails; read
     * by the scroll listener.
     */
    private boolean inProgress = false;

    public InventoryHistoryLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    public void showStockLogs(List<IngredientStockLog> stockLogs) {
        // Pages are appended rather than replaced, so the empty view shows only when no page so
        // far has had any rows.
        adapter.addStockLogs(stockLogs);
        if(adapter.getItemCount()==0){
            emptyView.setVisibility(VISIBLE);
            recyclerView.setVisibility(GONE);
        }else{
            emptyView.setVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without the host component the presenter cannot be injected, so nothing is created or
        // loaded.
        if (OchaApp.getInstance().getHostComponent() == null) {
            return;
        }
        if(presenter==null){
            presenter = new InventoryHistoryPresenter(this);
            OchaApp.getInstance().getHostComponent().injectInventoryHistoryPresenter(presenter);
        }
        // Every attach starts again from the first page, so rows already in the adapter are
        // cleared first.
        if(adapter!=null){
            adapter.logs.clear();
            adapter.notifyDataSetChanged();
        }
        // The zero, zero, null cursor is what this view passes for the first page; later pages
        // pass values taken from the last row.
        presenter.loadStockLogs(0,0,null);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(presenter!=null){
            // Cancels the presenter's subscriptions; the presenter object is kept, so a later
            // attach reuses it instead of injecting again.
            presenter.unsubscribe2();
        }
    }

    /**
     * Called from onViewChanged once the views are found; showStockLogs uses the adapter without a
     * null check, so this must run first.
     */
    void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.oc_line_divider));
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new StockLogAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                itemCount = layoutManager.getItemCount();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Example: with 20 rows and row 15 last visible, 20 <= 15 + 5, so the next page is
                // requested; with row 14 last visible, 20 > 19 and nothing happens.
                if (!inProgress && itemCount <= lastVisiblePosition + prefetchThreshold) {
                    try {
                        // The last row becomes the cursor; with an empty list the index is -1,
                        // getStockLog returns null and no request is made.
                        IngredientStockLog stockLog = adapter.getStockLog(itemCount-1);
                        if(stockLog!=null){
                            presenter.loadStockLogs(stockLog.clientTime, stockLog.serverId, stockLog.clientId);
                        }
                    }catch (Exception e){
                        Logger2.error(e);
                    }
                }
            }
        });
    }

    @Override
    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    private class StockLogAdapter extends RecyclerView.Adapter<StockLogViewHolder> {

        /**
         * Grows with each delivered page and is cleared on every attach.
         */
        private List<IngredientStockLog> logs = new ArrayList<>();

        @Override
        public StockLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ocha_item_ingredient_stock_log,parent,false);
            return new StockLogViewHolder(view);
        }

        void addStockLogs(Collection<IngredientStockLog> logs){
            if(logs!=null) {
                this.logs.addAll(logs);
            }
            notifyDataSetChanged();
        }

        IngredientStockLog getStockLog(int position){
            // Out-of-range positions, including -1 for an empty list, return null rather than
            // throwing.
            if(position>=0 && position<getItemCount()){
                return logs.get(position);
            }else{
                return null;
            }
        }

        @Override
        public void onBindViewHolder(StockLogViewHolder holder, int position) {
            holder.itemView.setTag(position);
            holder.bind(logs.get(position));
            // Even rows get a light fill and odd rows none, giving striped rows; both branches set
            // a colour so a recycled row never keeps the wrong one.
            if (position % 2 == 0) {
                holder.itemView.setBackgroundColor(0xFFEBEFF3);
            } else {
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        @Override
        public int getItemCount() {
            return logs.size();
        }
    }

    private static class StockLogViewHolder extends RecyclerView.ViewHolder{

        TextView dateTimeText,nameText,remarksText,amountText;

        public StockLogViewHolder(View view) {
            super(view);
            dateTimeText = view.findViewById(R.id.oc_text_date_time);
            nameText = view.findViewById(R.id.oc_text_name);
            remarksText = view.findViewById(R.id.oc_text_remarks);
            amountText = view.findViewById(R.id.oc_text_amount);
        }

        void bind(IngredientStockLog stockLog){
            nameText.setText(stockLog.ingredientName);
            // Create and delete logs show fixed labels; any other change type shows the log's own
            // note.
            if(stockLog.type==StockChangeType.STOCK_CREATE.id){
                remarksText.setText(R.string.oc_label_new_ingredient);
            }else if(stockLog.type==StockChangeType.STOCK_DELETE.id){
                remarksText.setText(R.string.oc_button_delete_ingredient);
            }else {
                remarksText.setText(stockLog.note);
            }
            // The amount reads as the normalized change followed by the formatted unit name.
            amountText.setText(CommonHelper.normalizeDecimalString(stockLog.amountChangeInUnit) + InventoryHelper.formatUnit(stockLog.ingredientUnitName));
            // clientTime is in seconds; it is multiplied by 1000L in long arithmetic to give
            // milliseconds for the Buddhist date formatter.
            dateTimeText.setText(DateTimeUtils.formatDateBuddhist(DialogHelper2.isoDateTimeFormat,stockLog.clientTime*1000L));
        }
    }
}
