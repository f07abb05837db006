/*
 * Lays out Text elements side by side on one printed line. addChild accepts only Text children.
 * createView splits maxWidth among them in proportion to their fixed widths, sets each child's
 * width and then builds its view into a horizontal row.
 */
package print.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtefen.android.ocha.commonui.widget.printing.Text;
import com.ixtefen.receiptprintservice.markup.exception.InvalidMarkUp;
import com.ixtefen.receiptprintservice.markup.exception.MarkUpException;

import print.element.PrintElement;

public class TextLineGroup extends PrintElement {

    /**
     * @param narrowPaper true for a 384 px wide line, false for a 576 px wide line
     */
    public TextLineGroup(boolean narrowPaper) {
        this();
        if (narrowPaper) {
            maxWidth = 384;
        } else {
            maxWidth = 576;
        }
    }

    public TextLineGroup() {
    }

    @Override
    public void addChild(PrintElement textElement) throws MarkUpException {
        // Anything that is not a Text raises InvalidMarkUp, so the sizing loops below only ever
        // see Text children.
        if (!(textElement instanceof Text)) {
            throw new InvalidMarkUp("LineGroup can only contain Text(s)");
        }
        super.addChild(textElement);
    }

    @Override
    public View createView(Context context) {
        LinearLayout myGroup = new LinearLayout(context);
        myGroup.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        myGroup.setBaselineAligned(false);
        myGroup.setGravity(Gravity.TOP);
        layoutParams.setMargins(0, getMarginTop(), 0, getMarginBottom());
        myGroup.setLayoutParams(layoutParams);
        // The margins are applied both as layout margins and as inner padding, so each vertical
        // gap is counted twice.
        myGroup.setPadding(0, getMarginTop(), 0, getMarginBottom());

        // the line width is shared between the texts in proportion to their fixed widths
        int fixedWidthSum = 0;
        for (int i = 0; i < getChildCount(); i++) {
            PrintElement printElement = getChild(i);
            if (printElement instanceof Text) {
                Text text = (Text) printElement;
                // Each width counts as at least 1 in the sum, so the divisor below is never zero
                // whenever a child exists.
                int width = Math.max(text.getFixedWidth(), 1);
                fixedWidthSum += width;
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            PrintElement printElement = getChild(i);
            if (printElement instanceof Text) {
                Text text = (Text) printElement;
                int width = text.getFixedWidth();
                // For example, on 576 px paper with fixed widths 1 and 2, the sum is 3 and the
                // widths become 192 and 384. Integer division can leave a few pixels unused.
                text.setWidth(width * maxWidth / fixedWidthSum);
                // setWidth runs before createView, so each child's view is built at its share of
                // the line.
                TextView view = (TextView) printElement.createView(context);
                myGroup.addView(view);
            }
        }
        return myGroup;
    }
}
