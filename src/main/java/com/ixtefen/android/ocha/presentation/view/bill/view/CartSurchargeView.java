/*
 * Shows one surcharge row with its name, percentage and computed amount. A press on its delete
 * button is passed to a listener set by the owner, together with the surcharge and the row
 * position. The view fields are assigned by CartSurchargeView_ after inflation.
 */
package com.ixtefen.android.ocha.presentation.view.bill.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;

import app.cart.pricing.ExtraFeeAmount;

public class CartSurchargeView extends ConstraintLayout implements OcViewWrapper.ItemBinder<ExtraFeeAmount> {

    public interface OnSurchargeUpdateListener {
        void onSurchargeUpdate(ExtraFeeAmount discount, int position);
    }

    private OnSurchargeUpdateListener mOnSurchargeUpdateListener;

    OcTextView title;

    OcTextView percent;

    OcTextView value;

    ImageView deleteButton;

    public CartSurchargeView(Context context) {
        super(context);
    }

    @Override
    public void bind(final ExtraFeeAmount surcharge, final int position) {
        title.setText(surcharge.getExtraFee().text);
        percent.setText(MoneyFormatter.formatPercent(getContext(), surcharge.getExtraFee().percent));
        value.setText(MoneyFormatter.formatMoneyWithSymbol(surcharge.getAmount()));

        // The listener field is read at click time rather than captured, so a listener set after
        // bind still gets the call, and with none set the press does nothing. Each bind replaces
        // the click handler, so the report carries the latest surcharge and position.
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mOnSurchargeUpdateListener != null) {
                    mOnSurchargeUpdateListener.onSurchargeUpdate(surcharge, position);
                }
            }

        });
    }

    public void setOnSurchargeUpdateListener(OnSurchargeUpdateListener listener) {
        mOnSurchargeUpdateListener = listener;
    }

}
