/*
 * Spreads a fixed gap between grid columns and rows, with includeEdge choosing whether the outer
 * edges get the gap too.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class OcSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private final int spanCount;
    private boolean includeEdge;

    public OcSpacesItemDecoration(int space, int spanCount) {
        this(space, spanCount, false);
    }

    public OcSpacesItemDecoration(int space, int spanCount, boolean includeEdge) {
        this.space = space;
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        if (includeEdge) {
            // Example: space 30 and spanCount 3 give left/right 30/10, 20/20 and 10/30, so each
            // inner gap and both edges are 30; only the first row gets a top.
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;

            if (position < spanCount) {
                outRect.top = space;
            }
            outRect.bottom = space;
        } else {
            // The same example without edges gives 0/20, 10/10 and 20/0: inner gaps of 30 and none
            // at the sides.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            if (position >= spanCount) {
                outRect.top = space;
            }
        }
    }
}
