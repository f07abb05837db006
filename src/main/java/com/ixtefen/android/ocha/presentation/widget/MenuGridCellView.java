/*
 * A fixed-height grid cell for a RecyclerView. The constructor sizes it to the full parent width
 * and a height taken from a dimension resource, inflates its layout into itself, and starts it in
 * display mode; callers can switch the mode with setMode.
 */
package com.ixtefen.android.ocha.presentation.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.domain.interactor.grid.model.EditMode;
import com.ochapos.th.R;

public class MenuGridCellView extends FrameLayout {

    private EditMode mode;

    public MenuGridCellView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // RecyclerView.LayoutParams is used so the cell can be attached directly as a RecyclerView
        // item.
        setLayoutParams(
                new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.oc_cell_size)));

        inflate(context, R.layout.ocha_item_menu_grid_cell, this);
        mode = EditMode.DISPLAY;
    }

    public void setMode(EditMode mode) {
        this.mode = mode;
    }
}
