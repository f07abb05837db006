/*
 * Renders a full-width divider 2 px tall for a printed layout, pushed down by the element's top
 * margin.
 */
package print.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import print.element.PrintElement;
import com.ochapos.th.R;

public class DividerLine extends PrintElement {
    private int backgroundRes;

    public DividerLine() {

    }

    @Override
    public View createView(Context context) {
        TextView view = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        layoutParams.setMargins(0, getMarginTop(), 0, 0);
        view.setLayoutParams(layoutParams);
        // A resource id of 0 or less, which is the default when setBackgroundRes is never called,
        // falls back to the divider_background drawable.
        view.setBackgroundResource(backgroundRes > 0?backgroundRes: R.drawable.divider_background);

        return view;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }
}
