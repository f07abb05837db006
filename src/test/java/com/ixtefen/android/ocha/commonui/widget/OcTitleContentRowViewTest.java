/*
 * Sets the row's content to a value and then clears it, once with an empty string and once with
 * null, checking each time that getContent returns the empty string.
 */
package com.ixtefen.android.ocha.commonui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ContextThemeWrapper;

import com.ochapos.th.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A row whose content is cleared reads back empty, as it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OcTitleContentRowViewTest {

    @Test
    public void clearedContentReadsEmpty() {
        // The theme wrapper gives the view the app theme, with no activity around it.
        OcTitleContentRowView row = new OcTitleContentRowView(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.OcAppTheme));
        row.setContent("0812345678");
        row.setContent("");
        assertEquals("", row.getContent());
        row.setContent("Bangkok");
        // The cast makes null a CharSequence for setContent.
        row.setContent((CharSequence) null);
        assertEquals("", row.getContent());
    }
}
