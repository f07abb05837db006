/*
 * Formats BigDecimal amounts as text. Each variant scales the amount to DecimalConfig's decimal
 * places with half-up rounding, then formats it through a fresh DecimalFormat built for that many
 * places, so a changed setting shows on the next call. The forms with a currency sign decide the
 * sign on the already rounded value. The fraction helpers serve a fixed list of rounding steps,
 * their labels and a lookup by value.
 */
package com.ixtefen.android.ocha.commonui.helper;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import app.report.DecimalConfig;

/**
 * Money as the screens, receipts and reports show it: thousands separated by commas, a dot before
 * the decimals and DecimalConfig's number of decimal places (two unless set), rounded half up. The
 * baht sign goes before the number and after a minus sign, e.g. 1234.5 gives "฿1,234.50" and -50
 * gives "-฿50.00". A null amount counts as zero.
 */
public class MoneyFormatter {

    public static final String CURRENCY_SYMBOL = "\u0E3F";

    public static String baht = CURRENCY_SYMBOL;

    /**
     * Rounding steps a shop can pick, smallest first.
     */
    private static final String[] FRACTIONS = {"0.25", "0.50", "1.00"};

    /**
     * Builds for example "#,##0.00" for 2 places and "#,##0" for 0. The US symbols keep the comma
     * and the dot whatever the device locale is.
     */
    private static DecimalFormat pattern(int decimals) {
        StringBuilder sb = new StringBuilder("#,##0");
        if (decimals > 0) {
            sb.append('.');
            for (int i = 0; i < decimals; i++) {
                sb.append('0');
            }
        }
        DecimalFormat format = new DecimalFormat(sb.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format;
    }

    private static BigDecimal orZero(BigDecimal amount) {
        return amount == null ? BigDecimal.ZERO : amount;
    }

    private static String number(BigDecimal amount) {
        int decimals = DecimalConfig.getDecimalPlaces();
        // Scaling first makes the rounding explicit: with 2 places, 1.005 becomes 1.01 and prints
        // "1.01".
        return pattern(decimals).format(orZero(amount).setScale(decimals, RoundingMode.HALF_UP));
    }

    public static String formatMoney(BigDecimal amount, boolean withSymbol) {
        if (!withSymbol) {
            return number(amount);
        }
        // Rounded before the sign test, so -0.004 with 2 places becomes 0.00 and prints "฿0.00",
        // not "-฿0.00".
        BigDecimal value = orZero(amount).setScale(DecimalConfig.getDecimalPlaces(), RoundingMode.HALF_UP);
        if (value.signum() < 0) {
            // Formats the absolute value, so the minus sits before the currency sign rather than
            // between the sign and the digits.
            return "-" + CURRENCY_SYMBOL + number(value.negate());
        }
        return CURRENCY_SYMBOL + number(value);
    }

    public static String format(BigDecimal amount, boolean withSymbol) {
        return formatMoney(amount, withSymbol);
    }

    public static String formatMoneyWithSymbol(BigDecimal amount) {
        return formatMoney(amount, true);
    }

    /**
     * An amount kept as text, e.g. "-20.5" gives "-฿20.50"; empty text counts as zero.
     */
    public static String formatMoneyWithSymbol(String amount) {
        // After trimming, the text must be a number; anything else, including text of only spaces,
        // makes new BigDecimal throw NumberFormatException.
        return formatMoney(TextUtils.isEmpty(amount) ? BigDecimal.ZERO : new BigDecimal(amount.trim()), true);
    }

    public static String formatPrice(BigDecimal amount) {
        return formatMoney(amount, true);
    }

    /**
     * Report amounts: rounded to the decimal places, no currency sign.
     */
    public static String formatRounded(BigDecimal amount) {
        return number(amount);
    }

    /**
     * Receipt amounts: always the full decimal places, no currency sign.
     */
    public static String formatFixed(BigDecimal amount) {
        // Gives the same text as formatRounded.
        return number(amount);
    }

    /**
     * A whole amount without decimals, e.g. "12"; any other amount as formatRounded, e.g. "0.50".
     */
    public static String prettyPrintPrice(BigDecimal amount) {
        BigDecimal value = orZero(amount);
        // A value with no fraction left after stripping zeros, such as 1200.00, prints as "1,200".
        // Zero goes straight to this branch through the signum test.
        if (value.signum() == 0 || value.stripTrailingZeros().scale() <= 0) {
            return pattern(0).format(value);
        }
        // A real fraction is rounded to the decimal places, so 12.004 with 2 places prints
        // "12.00", not "12".
        return number(value);
    }

    /**
     * Groups the whole part and keeps the decimals as typed, e.g. 1234.5 gives "1,234.5".
     */
    public static String formatInteger(BigDecimal amount) {
        BigDecimal value = orZero(amount);
        // The pattern takes the value's own scale, so nothing is rounded. A negative scale, as in
        // 1E+3, uses 0 places and prints "1,000".
        return pattern(Math.max(value.scale(), 0)).format(value);
    }

    public static String withCurrencySymbol(String text) {
        return CURRENCY_SYMBOL + text;
    }

    public static boolean isSymbolPrefixed() {
        return true;
    }

    public static int symbolLength() {
        return CURRENCY_SYMBOL.length();
    }

    public static String zeroAmount() {
        return formatMoney(BigDecimal.ZERO, true);
    }

    public static String zeroIfUnset(Context context, String text) {
        // Unset text becomes zero without a sign, e.g. "0.00" with 2 places; any other text is
        // returned unchanged.
        return TextUtils.isEmpty(text) ? formatMoney(BigDecimal.ZERO, false) : text;
    }

    /**
     * A percentage without trailing zeros, e.g. 7.50 gives "7.5%".
     */
    public static String formatPercent(Context context, BigDecimal percent) {
        BigDecimal value = orZero(percent);
        if (value.signum() == 0) {
            return "0%";
        }
        // toPlainString avoids exponent form: 100 strips to 1E+2 but still prints as "100%".
        return value.stripTrailingZeros().toPlainString() + "%";
    }

    /**
     * An amount with the currency sign, or "-" when there is none.
     */
    public static String formatAmountOrDash(Context context, BigDecimal amount) {
        if (amount == null || amount.signum() == 0) {
            return "-";
        }
        return formatMoney(amount, true);
    }

    public static String[] fractionStrings() {
        // Returns a copy, so callers cannot change the shared array.
        return FRACTIONS.clone();
    }

    public static String[] symbolFractionStrings() {
        String[] labels = new String[FRACTIONS.length];
        for (int i = 0; i < FRACTIONS.length; i++) {
            labels[i] = CURRENCY_SYMBOL + FRACTIONS[i];
        }
        return labels;
    }

    /**
     * Position of the step among fractionStrings, compared by value ("0.5" finds "0.50"); 0 when it
     * is not one of them.
     */
    public static int fractionIndex(String step) {
        try {
            BigDecimal value = new BigDecimal(step);
            for (int i = 0; i < FRACTIONS.length; i++) {
                // compareTo ignores scale, so "1" matches "1.00" at index 2. A null or non-numeric
                // step throws inside the try and gives 0.
                if (new BigDecimal(FRACTIONS[i]).compareTo(value) == 0) {
                    return i;
                }
            }
        } catch (RuntimeException ignored) {
            // Not a number: falls back to the first step.
        }
        return 0;
    }
}
