/*
 * A print block whose view gets a solid background color. The color is transparent unless setColor
 * is called before createView.
 */
package print.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import print.element.PrintBlock;

public class ColorBlock extends PrintBlock {
    private int color = Color.TRANSPARENT;
    public ColorBlock() {
    }

    @Override
    public View createView(Context context) {
        View v = super.createView(context);
        v.setBackgroundColor(color);
        return v;
    }

    /**
     * Narrow paper sets maxWidth to 384 px; any other paper sets it to 576 px.
     */
    public void setNarrowPaper(boolean narrowPrinter) {
        if (narrowPrinter) {
            maxWidth = 384;
        } else {
            maxWidth = 576;
        }
    }

    public void setColor(int color) {
        this.color = color;
    }
}
