/*
 * A text view that shows a price through MoneyFormatter.formatMoneyWithSymbol and reads it back as
 * a BigDecimal.
 */
package com.ixtefen.android.ocha.commonui.widget;

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.math.BigDecimal;

public class OcPriceTextView extends OcTextView {
    public OcPriceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OcPriceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BigDecimal getPrice() {
        String priceText = getText().toString();
        priceText = priceText.replace(MoneyFormatter.baht, "");
        // Only MoneyFormatter.baht is removed, so the rest must be a plain decimal string that
        // BigDecimal accepts; empty text gives ZERO.
        return TextUtils.isEmpty(priceText) ? BigDecimal.ZERO : new BigDecimal(priceText);
    }

    public void setPrice(BigDecimal price) {
        setText(MoneyFormatter.formatMoneyWithSymbol(price));
    }
}
