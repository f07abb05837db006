/*
 * Shows up to two discounts side by side, each bound by bindDiscount with left choosing the box. A
 * bound box shows the discount's name and either a formatted percentage or a money amount. Its
 * selected state and bold font follow holder.applied. A click flips applied on the holder object
 * itself, so whoever holds that holder sees the change without any callback. The six child views
 * are assigned from outside before binding.
 */
package com.ixtefen.android.ocha.presentation.view.item.choose;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import app.model.discount.DiscountHolder;

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcPriceTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType;
import com.ochapos.th.R;

/**
 * Row of two discount boxes; a click on a box toggles whether its discount is applied.
 */
public class PickDiscountView extends RelativeLayout {

    View pickItemLeft;
    View pickItemRight;
    OcTextView titleLeft;
    OcTextView titleRight;
    OcPriceTextView priceLeft;
    OcPriceTextView priceRight;

    public PickDiscountView(Context context) {
        super(context);
    }

    /**
     * A null holder hides the box as INVISIBLE, so the left box keeps its width in a half-filled row.
     */
    public void bindDiscount(final boolean left, final DiscountHolder holder, final int index) {
        View pickItem = left ? pickItemLeft : pickItemRight;
        if (holder == null || holder.discount == null) {
            pickItem.setVisibility(INVISIBLE);
            // Clearing the click listener stops a hidden, reused box from toggling a holder bound
            // to it earlier.
            pickItem.setOnClickListener(null);
            return;
        }
        pickItem.setVisibility(VISIBLE);
        (left ? titleLeft : titleRight).setText(holder.discount.name);
        OcPriceTextView valueView = left ? priceLeft : priceRight;
        // Percentage discounts show their value as a percent; every other type shows it as money.
        if (holder.discount.getDiscountType() == DiscountType.DISCOUNT_PERCENTAGE) {
            valueView.setText(MoneyFormatter.formatPercent(getContext(), holder.discount.value));
        } else {
            valueView.setPrice(holder.discount.value);
        }
        // Redrawing the selected state on each bind stops a reused row from showing the previous
        // holder's state.
        setSelected(left, holder.applied);
        pickItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the holder and the look change; nothing else is told of the toggle.
                holder.applied = !holder.applied;
                setSelected(left, holder.applied);
            }
        });
    }

    private void setSelected(boolean left, boolean selected) {
        (left ? pickItemLeft : pickItemRight).setSelected(selected);
        // Bold when applied and regular otherwise, set on both the title and the value.
        Typeface font = ResourcesCompat.getFont(getContext(), selected ? R.font.roboto_bold : R.font.roboto_regular);
        (left ? titleLeft : titleRight).setTypeface(font);
        (left ? priceLeft : priceRight).setTypeface(font);
    }
}
