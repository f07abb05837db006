/*
 * Counts text in visible character cells and limits an edit field by that count. Each code point
 * that is a non-spacing mark counts as part of the letter before it. MaxLengthFilter counts the
 * kept text on both sides of the edit, then cuts the inserted text so the whole stays within
 * maxLength.
 */
package com.ixtefen.android.ocha.commonui.helper;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Counts the characters of a text as they take room on screen: a combining mark (Thai vowel and
 * tone marks above or below a letter) sits on the letter before it and is not counted.
 */
public final class DigitCounter {

    private DigitCounter() {
    }

    private static boolean isMark(int codePoint) {
        return Character.getType(codePoint) == Character.NON_SPACING_MARK;
    }

    static int count(CharSequence text, int start, int end) {
        int count = 0;
        // Steps by code point, not by char, so a surrogate pair counts once. For example "กิน" is
        // three chars but counts as 2, because the vowel mark is skipped.
        for (int i = start; i < end; ) {
            int cp = Character.codePointAt(text, i);
            if (!isMark(cp)) {
                count++;
            }
            i += Character.charCount(cp);
        }
        return count;
    }

    /**
     * Length limit counted with {@link DigitCounter}: input that would pass maxLength is cut to what
     * still fits.
     */
    public static class MaxLengthFilter implements InputFilter {
        private final int maxLength;

        public MaxLengthFilter(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int kept = count(dest, 0, dstart) + count(dest, dend, dest.length());
            int room = maxLength - kept;
            if (room <= 0) {
                return "";
            }
            if (count(source, start, end) <= room) {
                return null;
            }
            // Walks the inserted text and stops at the first countable character that would go
            // past room. Marks after the last kept letter stay with it, so with room 1, inserting
            // "กิข" keeps "กิ".
            int i = start;
            int counted = 0;
            while (i < end) {
                int cp = Character.codePointAt(source, i);
                if (!isMark(cp)) {
                    if (counted == room) {
                        break;
                    }
                    counted++;
                }
                i += Character.charCount(cp);
            }
            return source.subSequence(start, i);
        }
    }
}
