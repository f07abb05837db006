/*
 * A Text element whose view gets left and right padding and an optional gravity override. The
 * element's top and bottom margins are applied as vertical padding inside the TextView.
 */
package print.layout;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixtefen.android.ocha.commonui.widget.printing.Text;

public class PaddedText extends Text {
    private int paddingRight;
    private int paddingLeft;

    // 0 keeps the gravity set by Text
    public int gravity = 0;

    public PaddedText(boolean b, boolean c) {
        super(b, c);
    }

    @Override
    public View createView(Context context) {
        TextView v = (TextView) super.createView(context);
        if (gravity != 0){
            v.setGravity(gravity);
        }
        // The padding set here replaces any padding the TextView already had, using the top and
        // bottom margins for the vertical sides.
        v.setPadding(paddingLeft, getMarginTop(), paddingRight, getMarginBottom());
        return v;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }
}
