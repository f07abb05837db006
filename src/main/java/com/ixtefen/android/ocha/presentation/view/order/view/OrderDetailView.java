/*
 * Displays one bill adjustment (a discount, a tax or service charge, a member point redemption, or
 * an extra fee) as a bullet title, a detail text and an amount. bindDetail checks those entry
 * fields in that order and uses only the first non-null one; if all are null, just the bullet is
 * shown with empty detail and amount. The text view fields are filled by OrderDetailView_ after
 * inflation and are null before then.
 */
package com.ixtefen.android.ocha.presentation.view.order.view;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType;
import com.ochapos.th.R;

import java.math.BigDecimal;

import receipt.BillEntry;

public class OrderDetailView extends ConstraintLayout {

    OcTextView titleView;

    OcTextView quantityView;

    OcTextView amountView;

    View dividerView;

    public OrderDetailView(Context context) {
        super(context);
    }

    public void bindDetail(BillEntry entry) {
        String title = "•  ";
        String quantity = "";
        String amount = "";
        if (entry.discount != null) {
            title += entry.discount.discount.name;
            // Only percentage discounts get a detail: the formatted value in brackets after a
            // space. Other discount types leave it empty.
            if (entry.discount.discount.getType() == DiscountType.DISCOUNT_PERCENTAGE) {
                quantity = " (" + MoneyFormatter.formatPercent(getContext(), entry.discount.discount.value) + ")";
            }
            amount = "- " + MoneyFormatter.formatMoneyWithSymbol(entry.discount.amount);
        } else if (entry.tax != null) {
            // Service charges show the localized service charge label instead of the tax's own
            // name.
            if (entry.tax.tax.isServiceCharge()) {
                title += getContext().getString(R.string.oc_label_service_charge);
            } else {
                title += entry.tax.tax.name;
            }
            quantity = MoneyFormatter.formatPercent(getContext(), entry.tax.tax.percent);
            // Inclusive taxes append the localized "included" label in brackets to the percent
            // text.
            if (entry.tax.isInclusive) {
                quantity += " (" + getContext().getString(R.string.oc_label_included) + ")";
            }
            amount = MoneyFormatter.formatMoneyWithSymbol(entry.tax.amount);
        } else if (entry.memberDiscount != null) {
            // The point count is boxed as a Long format argument, and getMoney is wrapped in a new
            // BigDecimal for the formatter.
            title += getContext().getString(R.string.oc_label_member_point_redemption_x, Long.valueOf(entry.memberDiscount.getPoints()));
            amount = "- " + MoneyFormatter.formatMoneyWithSymbol(new BigDecimal(entry.memberDiscount.getMoney()));
        } else if (entry.extraFee != null) {
            title += entry.extraFee.text;
            quantity = MoneyFormatter.formatPercent(getContext(), entry.extraFee.percent);
            amount = MoneyFormatter.formatMoneyWithSymbol(entry.extraFee.value);
        }

        titleView.setText(title);
        quantityView.setText(quantity);
        amountView.setText(amount);
    }
}
