/*
 * Offsets grid items so each column gets a growing left inset and every row after the first gets a
 * top gap.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class OcSpaceGridItemDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpacing;
    private int verticalSpacing;
    private int spanCount;

    public OcSpaceGridItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        int column = position % spanCount;

        //the view has no adapter position
        if (position == -1) {
            // A position of -1 also makes column -1, so this must return before column is used.
            outRect.set(0, 0, 0, 0);
            return;
        }

        // Example: spanCount 3 and horizontalSpacing 30 give left insets 0, 10 and 20 for columns
        // 0, 1 and 2; right and bottom stay 0.
        outRect.left = column * horizontalSpacing / spanCount;

        if (position >= spanCount) {
            outRect.top = verticalSpacing;
        }
        outRect.right = 0;
        outRect.bottom = 0;
    }

}
