/*
 * Shows the split-payment summary: a list of label and amount rows and a total row, filled by
 * showPaymentSummary from a PaymentSummary. setupList must run first, because it creates the
 * adapter that showPaymentSummary uses. Pressing charge asks the listener to leave split mode and
 * then open the charge detail.
 */
package com.ixtefen.android.ocha.presentation.view.charge.splitpayment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.checkout.print.SplitPaymentListener;
import app.payment2.PaymentSummary;

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.presentation.view.base.BaseFragment;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class PaymentStepTwoFragment extends BaseFragment {

    /**
     * These views are assigned by id in PaymentStepTwoFragment_ once the view exists, and cleared
     * when it is destroyed.
     */
    OcTextView mChargeButton;
    RecyclerView mItemList;
    OcTitleContentRowView mTotalRow;

    private SplitPaymentListener mListener;

    private PaymentSummaryAdapter mAdapter;

    // ================================================================================
    // Layout
    // ================================================================================

    void onChargeClick() {
        // With no listener set, the charge press is ignored. Otherwise split mode is turned off
        // before the charge detail is shown.
        if (mListener != null) {
            mListener.setSplitMode(false);
            mListener.showChargeDetail();
        }
    }

    /**
     * The total row colours are set once here, before any summary is shown.
     */
    void setupList() {
        mItemList.setLayoutManager(new LinearLayoutManager(getContext()));

        // total row title and content in black
        mTotalRow.setTitleTextColor(Color.BLACK);
        mTotalRow.setContentTextColor(Color.BLACK);

        mAdapter = new PaymentSummaryAdapter();
        mItemList.setAdapter(mAdapter);
    }

    // ================================================================================
    // Data and Logic
    // ================================================================================

    public void showPaymentSummary(PaymentSummary paymentSummary) {
        // adapter
        mAdapter.setItems(paymentSummary.getEntries());

        // total
        mTotalRow.setContent(MoneyFormatter.formatMoneyWithSymbol(paymentSummary.getTotal()));
    }

    // ================================================================================
    // Getters & Setters
    // ================================================================================

    public void setListener(SplitPaymentListener listener) {
        mListener = listener;
    }

    // ================================================================================
    // Classes
    // ================================================================================

    private class PaymentSummaryAdapter extends RecyclerView.Adapter<SummaryViewHolder> {

        /**
         * Each pair holds a row label and its amount.
         */
        private List<Pair<String, BigDecimal>> items = new ArrayList<>();

        @Override
        public SummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ocha_item_row_content, parent, false);
            // The background is applied once per created row, so every recycled row keeps it.
            itemView.setBackgroundResource(R.drawable.oc_bg_border_no_top);
            return new SummaryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(SummaryViewHolder holder, int position) {
            Pair<String, BigDecimal> item = items.get(position);

            // An empty label, or one such as " X 2" that starts with the quantity suffix, is shown
            // after the custom amount label, giving that label followed by " X 2".
            if (TextUtils.isEmpty(item.getFirst()) || item.getFirst().startsWith(" X ")) {
                holder.titleRow.setTitle(getResources().getString(R.string.oc_label_custom_amount) + item.getFirst());
            } else if (item.getFirst().startsWith("Service Charge")) {
                // Any label that starts with "Service Charge" is replaced by the localized service
                // charge label, and the rest of its text is dropped.
                holder.titleRow.setTitle(getContext().getString(R.string.oc_label_service_charge));
            } else {
                holder.titleRow.setTitle(item.getFirst());
            }

            holder.titleRow.setContent(MoneyFormatter.formatMoneyWithSymbol(item.getSecond()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setItems(ArrayList<Pair<String, BigDecimal>> items) {
            this.items.clear();
            // The list is replaced as a whole, so each call shows exactly the given entries.
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    private static class SummaryViewHolder extends RecyclerView.ViewHolder {
        OcTitleContentRowView titleRow;

        SummaryViewHolder(View itemView) {
            super(itemView);
            titleRow = (OcTitleContentRowView) itemView.findViewById(R.id.oc_row_content);
        }
    }

}
