package com.ixtefen.android.ocha.commonui.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Field length limits count what takes room on screen: Thai vowel and tone marks above or below a letter are free. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DigitCounterTest {

    @Test
    public void marksAreFreeAndInputIsCutToWhatFits() {
        DigitCounter.MaxLengthFilter filter = new DigitCounter.MaxLengthFilter(3);
        // "\u0E01\u0E34\u0E48" is one letter with a vowel and a tone mark: it counts as one.
        assertNull(filter.filter("\u0E01\u0E34\u0E48\u0E02\u0E04", 0, 5, new SpannedString(""), 0, 0));
        assertEquals("ab", filter.filter("abcd", 0, 4, new SpannedString("x"), 1, 1).toString());
        assertEquals("", filter.filter("z", 0, 1, new SpannedString("xyz"), 3, 3).toString());
        // Replacing the selected "yz" leaves room for two.
        assertNull(filter.filter("ab", 0, 2, new SpannedString("xyz"), 1, 3));
    }
}
