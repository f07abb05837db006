/*
 * Lists BillTab titles in a RecyclerView and marks the tab at selectedIndex as selected. setTabs
 * and setSelectedIndex each rebind every row. A click passes the row view to one shared listener,
 * and the view's tag holds its position, so the listener can tell which tab was tapped.
 */
package com.ixtefen.android.ocha.presentation.view.table.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cart.bill.BillTab;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.List;

public class BillPageAdapter extends RecyclerView.Adapter<BillPageAdapter.TabViewHolder> {
    private final List<BillTab> tabs = new ArrayList<>();
    private Context context;
    private View anchorView;
    private View.OnClickListener itemClickListener;
    /**
     * -1 means no tab is selected, because no position equals it.
     */
    private int selectedIndex = -1;

    public BillPageAdapter(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, int position) {
        BillTab item = getTab(position);
        holder.titleView.setText(item.title);

        boolean isActive = position == selectedIndex;
        holder.itemView.setSelected(isActive);
        // The tag is reset on every bind because a recycled row can move to another position.
        holder.itemView.setTag(position);
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ocha_item_bill_tab, parent, false);
        // The handler is attached once per created holder and reads itemClickListener only at
        // click time, so a listener set later still receives clicks.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(v);
                }
            }
        });
        return new TabViewHolder(itemView);
    }

    public void setTabs(List<BillTab> items) {
        // The items are copied into the adapter's own list; a null argument just clears all tabs.
        this.tabs.clear();
        if (items != null) {
            this.tabs.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    private BillTab getTab(int position) {
        // There is no bounds check, so only positions below getItemCount are valid.
        return tabs.get(position);
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    static class TabViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TabViewHolder(View itemView) {
            super(itemView);
            // The root of ocha_item_bill_tab must itself be an OcTextView, because the whole row
            // view is cast to one.
            titleView = (OcTextView) itemView;
        }
    }
}
