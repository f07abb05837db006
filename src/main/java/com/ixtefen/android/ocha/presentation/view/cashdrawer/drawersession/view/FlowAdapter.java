/*
 * Lists cash drawer pay-in and pay-out entries in a RecyclerView, one row per CashDrawerFlow with
 * a title and a signed money amount. Callers replace the list with setFlows or append to it with
 * addFlows, and both end in a full notifyDataSetChanged. onBindViewHolder then builds each row's
 * text from the held list.
 */
package com.ixtefen.android.ocha.presentation.view.cashdrawer.drawersession.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cashdrawer.model.CashDrawerFlow;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CashFlowType;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FlowAdapter extends RecyclerView.Adapter<FlowAdapter.FlowViewHolder> {

    /**
     * Owned by the adapter; callers' lists are copied in with addAll, so later changes to those
     * lists do not reach the rows.
     */
    private List<CashDrawerFlow> flows = new ArrayList<>();
    private Context context;

    public FlowAdapter(Context context) {
        this.context = context;
    }

    public void setFlows(List<CashDrawerFlow> flows) {
        this.flows.clear();
        // Clearing first and then reusing addFlows means a null list leaves the adapter empty but
        // still refreshed.
        addFlows(flows);
    }

    public void addFlows(List<CashDrawerFlow> flows) {
        if (flows != null) {
            this.flows.addAll(flows);
        }
        // Runs even when flows is null, so the view redraws after a clear.
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(FlowViewHolder holder, int position) {
        CashDrawerFlow flow = flows.get(position);
        // Any type other than the pay-in id is treated as a pay-out.
        final boolean payIn = (CashFlowType.DRAWER_ACT_PAY_IN.id == flow.type);
        // A non-empty note is used as the title; otherwise the label for the flow's direction is
        // shown.
        String title = TextUtils.isEmpty(flow.note) ?
                context.getString(payIn ? R.string.oc_button_pay_in : R.string.oc_button_pay_out) : flow.note;
        holder.titleView.setText(title);

        // A null or empty amount stays zero and shows as zero money, with no sign applied.
        BigDecimal amount = BigDecimal.ZERO;
        if (!TextUtils.isEmpty(flow.amount)) {
            amount = new BigDecimal(flow.amount);
            // Pay-outs show as negative, so an amount of "150.00" on a pay-out flow becomes
            // -150.00 before formatting.
            if (!payIn) {
                amount = amount.negate();
            }
        }
        holder.contentView.setText(MoneyFormatter.formatMoneyWithSymbol(amount));
    }

    @Override
    public FlowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.ocha_item_cash_drawer_flow, parent, false);
        return new FlowViewHolder(v);
    }


    @Override
    public int getItemCount() {
        return flows.size();
    }

    class FlowViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;

        public FlowViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.oc_text_row_title);
            contentView = (TextView) itemView.findViewById(R.id.oc_text_row_content);
        }
    }
}
