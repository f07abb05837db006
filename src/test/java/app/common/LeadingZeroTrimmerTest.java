/*
 * Runs LeadingZeroTrimmer over an editable buffer and checks the text left behind. Robolectric is
 * needed because SpannableStringBuilder is an Android class.
 */
package app.common;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Amounts typed on the keypad lose their leading zeros, except the one before the decimal point. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeadingZeroTrimmerTest {

    private static String trim(String typed) {
        SpannableStringBuilder input = new SpannableStringBuilder(typed);
        // trimLeadingZeros edits the buffer in place and also gets the typed text as a plain
        // string, so the helper reads the result back from the buffer.
        LeadingZeroTrimmer.INSTANCE.trimLeadingZeros(input, typed);
        return input.toString();
    }

    @Test
    public void leadingZerosGoButOneZeroStaysBeforeThePointOrAlone() {
        assertEquals("7.5", trim("007.5"));
        assertEquals("0.5", trim("00.5"));
        assertEquals("120", trim("0120"));
        // A lone zero survives, so the all-zero input 000 becomes 0 rather than an empty field.
        assertEquals("0", trim("000"));
    }
}
