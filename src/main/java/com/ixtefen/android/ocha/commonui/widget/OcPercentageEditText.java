/*
 * Holds a percentage as decimal text. The constructor sets numeric decimal input, makes a
 * PercentFilter the only input filter, and adds a "%" suffix through OcPrefixSuffixEditText.
 * getPercentage parses the trimmed text, and setPercentage writes a value rounded to two decimal
 * places.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixtefen.android.ocha.commonui.helper.PercentFilter;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class OcPercentageEditText extends OcPrefixSuffixEditText {
    public OcPercentageEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BigDecimal getPercentage() {
        Editable editable = getText();
        if (editable == null) {
            return BigDecimal.ZERO;
        }

        String string = editable.toString().trim();
        if (TextUtils.isEmpty(string)) {
            return BigDecimal.ZERO;
        }

        // BigDecimal throws NumberFormatException for text that is not a valid number, such as a
        // lone ".".
        return new BigDecimal(string);
    }

    public OcPercentageEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Any filters set earlier, such as one from setMaxInputLength, are replaced by the
        // PercentFilter.
        setFilters(new InputFilter[]{new PercentFilter()});
        setSuffix("%");
    }

    public void setPercentage(BigDecimal percentage) {
        // Half-up rounding turns 12.345 into 12.35. 10.00 is written as "10", because trailing
        // zeros are stripped and toPlainString prevents the "1E+1" form.
        percentage = percentage.setScale(2, RoundingMode.HALF_UP);

        setText(percentage.stripTrailingZeros().toPlainString());
    }
}
