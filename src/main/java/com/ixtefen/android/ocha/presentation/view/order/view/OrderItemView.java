/*
 * Displays one order item as a bullet title, a quantity hint, an optional point-excluded tag and
 * the formatted line total. bindItem sets all four views on each call, so a view reused for
 * another item keeps no leftover text or tag. The view fields are filled by OrderItemView_ after
 * inflation and stay null until then.
 */
package com.ixtefen.android.ocha.presentation.view.order.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.TagSpan;
import com.ochapos.th.R;

import receipt.OrderItemDetail;

public class OrderItemView extends ConstraintLayout {

    OcTextView titleView;

    OcTextView quantityView;

    OcTextView excludedTagView;

    OcTextView contentView;

    public OrderItemView(Context context) {
        this(context, null);
    }

    public OrderItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The constructors only chain to ConstraintLayout; no layout is inflated and no child view is
     * found here.
     */
    public OrderItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindItem(OrderItemDetail orderItemDetail) {
        SpannableStringBuilder title = new SpannableStringBuilder("•  " + orderItemDetail.name);
        titleView.setText(title);

        // if quantity is > 1 then we add a color hint for the quantity
        if (orderItemDetail.quantity > 1) {
            // For a quantity of 2 this gives " ×2" in dark grey across the whole string;
            // quantities of 1 or less clear the view.
            SpannableString quantity = new SpannableString(" ×" + orderItemDetail.quantity);
            int quantityColor = ContextCompat.getColor(getContext(), R.color.oc_dark_grey);
            quantity.setSpan(new ForegroundColorSpan(quantityColor), 0, quantity.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            quantityView.setText(quantity);
        } else {
            // a quantity of 1 is not displayed
            quantityView.setText("");
        }

        // The tag view is shown only when isEligibleForReward is true, and hidden otherwise so a
        // reused view drops an earlier tag.
        if (orderItemDetail.isEligibleForReward) {
            // show tag here
            String pointExcludedString = getContext().getString(R.string.oc_label_point_excluded);
            Spannable spannable = Spannable.Factory.getInstance().newSpannable(pointExcludedString);

            // TagSpan covers the whole localized label and receives the light text colour.
            spannable.setSpan(new TagSpan(getContext(), ContextCompat.getColor(getContext(), R.color.oc_text_light)),
                    0,
                    pointExcludedString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // BufferType.SPANNABLE keeps the text as a Spannable, so the tag span stays attached.
            excludedTagView.setText(spannable, TextView.BufferType.SPANNABLE);
            excludedTagView.setVisibility(VISIBLE);
        } else {
            excludedTagView.setVisibility(GONE);
        }

        contentView.setText(MoneyFormatter.formatMoneyWithSymbol(orderItemDetail.total));
    }
}
