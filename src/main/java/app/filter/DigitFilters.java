/*
 * Input helpers: an InputFilter that rejects any edit containing a non-digit, and a length check
 * on text.
 */
package app.filter;

import android.text.InputFilter;

public final class DigitFilters {
    public static final DigitFilters INSTANCE = new DigitFilters();

    private DigitFilters() {
    }

    public static final InputFilter digitsOnlyFilter() {
        // Returning null keeps the insertion and "" drops all of it, so pasting "12a" inserts
        // nothing; an empty range keeps it.
        return (source, start, end, dest, dstart, dend) -> {
            int i = start;

            while (true) {
                if (i >= end)
                    return null;
                if (!Character.isDigit(source.charAt(i)))
                    return "";
                i++;
            }
        };
    }

    public static final boolean isInvalidLength(String text) {
        // Null counts as valid; 12 characters gives true, 10 or 13 gives false.
        return text != null && (text.length() != 10 && text.length() != 13);
    }
}
