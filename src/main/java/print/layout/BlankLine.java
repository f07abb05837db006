/*
 * A childless element whose view is an empty TextView. Its height comes only from the font size,
 * so it matches one default text row.
 */
package print.layout;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import print.element.PrintElement;

/**
 * An empty line, one text line high (the 26 px of a default Text), that separates two parts of a
 * printed document.
 */
public class BlankLine extends PrintElement {

    public BlankLine() {

    }

    @Override
    public View createView(Context context) {
        TextView view = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sets its own margins, so a PrintBlock parent finds them already in place on the view.
        layoutParams.setMargins(0, getMarginTop(), 0, getMarginBottom());
        view.setLayoutParams(layoutParams);
        // Uses pixel units, so the row height does not scale with the device's font size setting.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
        // Empty text still measures as one line of the 26 px font, which gives the blank row its
        // height.
        view.setText("");
        return view;
    }
}
