/*
 * Judges each edit by the whole text the field would hold after it, so typing, pasting and
 * deleting are all checked the same way.
 */
package com.ixtefen.android.ocha.commonui.helper;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Input filter for a stock amount: a non-negative decimal number with at most three decimal
 * places, as quantities are shown. An edit that would make the text anything else is dropped.
 */
public class DecimalPatternFilter implements InputFilter {

    private static final Pattern DECIMAL = Pattern.compile("\\d*(\\.\\d{0,3})?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Empty text and a lone "." both match, so the field can be cleared or a number begun.
        // Returning "" drops the edit and returning null keeps it.
        if (!DECIMAL.matcher(result).matches()) {
            return "";
        }
        return null;
    }
}
