/*
 * Checks the text an edit would produce in two stages: first its shape against the pattern, then
 * its value against 100.
 */
package com.ixtefen.android.ocha.commonui.helper;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * Input filter for a percentage: a number from 0 to 100 with at most two decimal places. An edit
 * that would make the text anything else is dropped.
 */
public class PercentFilter implements InputFilter {

    private static final Pattern PERCENT = Pattern.compile("\\d{0,3}(\\.\\d{0,2})?");
    private static final BigDecimal HUNDRED = new BigDecimal(100);

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Clearing the field is allowed, and returning here also keeps new BigDecimal from being
        // given empty text, which it rejects.
        if (result.isEmpty()) {
            return null;
        }
        if (!PERCENT.matcher(result).matches()) {
            return "";
        }
        // A leading dot is padded with "0", so ".5" is read as 0.5, and a lone "." is let through
        // so a number can begin. "100" and "100.00" pass, while "100.5" and "150" are dropped.
        if (!result.equals(".") && new BigDecimal(result.startsWith(".") ? "0" + result : result).compareTo(HUNDRED) > 0) {
            return "";
        }
        return null;
    }
}
