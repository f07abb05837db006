/*
 * Turns the element tree into nested Android views. Each child's createView result is stacked in a
 * vertical LinearLayout in index order, so the first child prints on top.
 */
package print.element;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A block of parts laid out one under another, maxWidth wide, with the block's padding above and
 * below. A part whose view has no margins of its own gets the part's margins here.
 */
public class PrintBlock extends PrintElement {

    @Override
    public View createView(Context context) {
        LinearLayout block = new LinearLayout(context);
        block.setOrientation(LinearLayout.VERTICAL);
        block.setLayoutParams(new ViewGroup.LayoutParams(maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        block.setPadding(0, getTopPadding(), 0, getBottomPadding());
        for (int i = 0; i < getChildCount(); i++) {
            PrintElement element = getChild(i);
            View view = element.createView(context);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Only views whose layout params carry margins receive them. A view with plain
            // LayoutParams, or none, is added with no margins.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                // A view that already set either margin keeps both of its own. For example,
                // element margins 10/4 on a view with 0/0 give 10/4, while a view with top 5 keeps
                // top 5 and bottom 0.
                if (margins.topMargin == 0 && margins.bottomMargin == 0) {
                    margins.topMargin = element.getMarginTop();
                    margins.bottomMargin = element.getMarginBottom();
                }
            }
            block.addView(view);
        }
        return block;
    }
}
