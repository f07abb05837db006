/*
 * Page where the next part of the bill is entered. It shows the remainder, limits the typed price
 * to it and lists the parts already paid. The activity pushes state in through setSplitData and
 * gets the chosen part back through the OrderAmountView listener. Proceed calls
 * setSubmitEnabled(true) and then setTotal, and reset calls setEditable(false).
 */
package com.ixtefen.android.ocha.presentation.view.charge.splitamount;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.charge.OrderAmountView;
import app.util.Pair2;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.helper.PaymentTypeHelper;
import com.ixtefen.android.ocha.commonui.widget.OcPriceEditText;
import com.ixtefen.android.ocha.commonui.widget.OcSectionView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.presentation.view.base.BaseFragment;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.List;

public class SplitAmountFragment extends BaseFragment {

    public OcTextView remainingAmountView;

    public OcPriceEditText priceInput;

    public OcSectionView historySection;

    public LinearLayout splitListLayout;

    public OcTextView resetButton;

    public OcTextView proceedButton;


    /**
     * Set by the activity when it creates this page.
     */
    private OrderAmountView listener;
    /**
     * Zero until setSplitData runs, so no price is accepted before then.
     */
    private BigDecimal remainingAmount = BigDecimal.ZERO;
    private List<Pair2<Integer, BigDecimal>> splitRecords;

    /**
     * The data is stored even before the views exist, and the method returns early in that case.
     * setupPriceInput replays it once the views are bound. Each full call clears the typed price
     * and rebuilds the history.
     */
    public void setSplitData(BigDecimal remainingAmount, List<Pair2<Integer, BigDecimal>> records) {
        this.remainingAmount = remainingAmount;
        this.splitRecords = records;
        if (!this.isAdded() || priceInput == null) {
            return;
        }
        priceInput.setText("");
        remainingAmountView.setText(MoneyFormatter.formatMoneyWithSymbol(remainingAmount));
        if (records == null || records.isEmpty()) {
            resetButton.setEnabled(false);
            historySection.setVisibility(View.GONE);
            splitListLayout.setVisibility(View.GONE);
        } else {
            resetButton.setEnabled(true);
            historySection.setVisibility(View.VISIBLE);
            splitListLayout.setVisibility(View.VISIBLE);
            // Rows are removed first so that repeated calls do not stack duplicate history rows.
            splitListLayout.removeAllViews();
            for (Pair2<Integer, BigDecimal> record : records) {
                OcTitleContentRowView row = new OcTitleContentRowView(getActivity());
                // record.first is the payment type id stored by the activity, and record.second is
                // the part's amount.
                row.setTitle(
                        PaymentTypeHelper.getPaymentTypeName(
                                getActivity(),
                                CommonHelper.isFeatureAvailable(),
                                record.first
                        )
                );
                row.setContent(MoneyFormatter.formatMoneyWithSymbol(record.second));
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        getActivity().getResources().getDimensionPixelOffset(R.dimen.oc_simple_input_field_height)
                );
                splitListLayout.addView(row, layoutParam);
            }
        }
    }

    void setupPriceInput() {
        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A zero price disables proceed. A price above the remainder is cut back to it, so
                // 500.00 typed with 300.00 left becomes 300.00.
                if (priceInput.getPrice().compareTo(BigDecimal.ZERO) == 0) {
                    proceedButton.setEnabled(false);
                } else {
                    proceedButton.setEnabled(true);
                    if (priceInput.getPrice().compareTo(remainingAmount) > 0) {
                        priceInput.setPrice(remainingAmount);
                    }
                }
            }
        });

        // Applies data that arrived before the views existed.
        setSplitData(remainingAmount, splitRecords);
    }

    /**
     * Fills the input with the whole remainder, which the watcher then allows.
     */
    void fillRemainingAmount() {
        priceInput.setPrice(remainingAmount);
    }

    /**
     * setSubmitEnabled must come before setTotal, and nothing is sent without a listener.
     */
    void onProceedClick() {
        if (listener != null) {
            listener.setSubmitEnabled(true);
            listener.setTotal(priceInput.getPrice());
        }
    }

    /**
     * The activity shows its discard dialog, which finishes the screen when confirmed.
     */
    void onReset() {
        if (listener != null)
            listener.setEditable(false);
    }

    public void setListener(OrderAmountView orderAmountView) {
        listener = orderAmountView;
    }
}
