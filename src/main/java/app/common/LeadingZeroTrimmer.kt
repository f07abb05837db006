/*
 * Strips leading zeros from an editable number. A zero right before a decimal point is kept, and
 * an all-zero text keeps one zero. Indices counted in text are applied to input.
 */
package app.common

import android.text.Editable

object LeadingZeroTrimmer {
    fun trimLeadingZeros(input: Editable, text: String) {
        var i = 0
        val n = text.length
        while (i < n && text[i] == '0' && (i >= n - 1 || text[i + 1] != '.')) {
            i++
        }
        if (i != n) {
            input.delete(0, i)
        } else if (i > 0) {
            // For an all-zero text such as "000", i reaches 3, so only two characters are deleted
            // and "0" remains.
            input.delete(0, i - 1)
        }
    }
}
