/*
 * A selectable payment-option tile showing an icon and a label, configured through chained setters
 * that each return the view itself. Selecting it swaps between the selected and unselected icon
 * resources and between bold and regular fonts; disabling it dims both parts to 30% opacity. Once
 * setupClickListener has been called, a click reports the stored payment type to the listener.
 */
package com.ixtefen.android.ocha.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ochapos.th.R;

public class PaymentTypeView extends LinearLayout {

    /**
     * Neither constructor assigns icon or label, yet setEnabled, setSelected and the label setters
     * dereference them, so both must be set before those methods are called.
     */
    ImageView icon;
    OcTextView label;
    /**
     * Drawable resource ids read by setSelected. They should be set before the view is selected,
     * since an unset id is zero.
     */
    private int selectedIconRes;
    private int unselectedIconRes;
    private OrderPaymentType paymentType;
    private OnPaymentTypeListener listener;

    public PaymentTypeView(Context context) {
        super(context);
    }

    public PaymentTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            icon.setAlpha(1.0f);
            label.setAlpha(1.0f);
        } else {
            icon.setAlpha(0.3f);
            label.setAlpha(0.3f);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            icon.setImageResource(selectedIconRes);
            label.setTypeface(ResourcesCompat.getFont(getContext(), R.font.roboto_bold));
        } else {
            icon.setImageResource(unselectedIconRes);
            label.setTypeface(ResourcesCompat.getFont(getContext(), R.font.roboto_regular));
        }
    }

    /**
     * Must be called for clicks to be reported. The listener field is read at click time, so it
     * can be set or replaced after this call.
     */
    void setupClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected(paymentType);
                }
            }
        });
    }

    public PaymentTypeView setUnselectedIconRes(int unselectedIconRes) {
        this.unselectedIconRes = unselectedIconRes;
        return this;
    }

    public PaymentTypeView setSelectedIconRes(int selectedIconRes) {
        this.selectedIconRes = selectedIconRes;
        return this;
    }

    public PaymentTypeView setOnPaymentTypeListener(
            OnPaymentTypeListener listener) {
        this.listener = listener;
        return this;
    }

    public PaymentTypeView setPaymentType(OrderPaymentType paymentType) {
        this.paymentType = paymentType;
        return this;
    }

    public OrderPaymentType getOrderPaymentType() {
        return paymentType;
    }

    public PaymentTypeView setLabelRes(@StringRes int labelRes) {
        label.setText(labelRes);
        return this;
    }

    public PaymentTypeView setLabel(String label) {
        this.label.setText(label);
        return this;
    }

    public interface OnPaymentTypeListener {

        void onSelected(OrderPaymentType paymentType);
    }
}
