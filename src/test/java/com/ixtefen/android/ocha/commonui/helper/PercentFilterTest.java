package com.ixtefen.android.ocha.commonui.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A percentage field takes 0 to 100 with at most two decimal places. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PercentFilterTest {

    @Test
    public void acceptsUpToHundredWithTwoDecimals() {
        PercentFilter filter = new PercentFilter();
        assertNull(filter.filter("5", 0, 1, new SpannedString("12.2"), 4, 4));
        assertNull(filter.filter("0", 0, 1, new SpannedString("10"), 2, 2));
        assertEquals("", filter.filter("1", 0, 1, new SpannedString("100"), 3, 3).toString());
        assertEquals("", filter.filter("1", 0, 1, new SpannedString("12.25"), 5, 5).toString());
        assertEquals("", filter.filter("a", 0, 1, new SpannedString("1"), 1, 1).toString());
    }
}
