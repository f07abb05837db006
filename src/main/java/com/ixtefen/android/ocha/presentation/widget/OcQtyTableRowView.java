/*
 * Lays out one row of a quantity table as weighted columns. The first column is an inflated
 * name-and-quantity cell holding two text views, and every other column is a single text view.
 * setColumns must run before setContent: it builds the cells and records the column count.
 * setContent then writes one string per text view in order, so it needs one more string than there
 * are columns.
 */
package com.ixtefen.android.ocha.presentation.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.List;

public class OcQtyTableRowView extends LinearLayout {

	/**
	 * Holds columnCount + 1 text views: name, quantity, then one per remaining column.
	 */
	private List<OcTextView> cellViews = new ArrayList<>();
    private int columnCount = 0;
    private View firstRow;

	public OcQtyTableRowView(final Context context, @Nullable final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OcQtyTableRowView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setColumns(final int columnCount, final List<Float> widthWeights, boolean isTitleRow) {
        // A weight list whose size doesn't match the count is ignored, and the previous layout
        // stays.
        if (widthWeights == null || widthWeights.size() != columnCount) {
            return;
        }
        this.columnCount = columnCount;
        cellViews.clear();
        removeAllViews();
		// Title rows use the medium font; other rows use the light font.
		final Typeface typeface = ResourcesCompat.getFont(getContext(), isTitleRow ? R.font.roboto_medium : R.font.roboto_light);

        for (int i = 0; i < this.columnCount; i++) {
            if (i == 0) {
				// The inflated cell adds two text views at once, which shifts every later column
				// one slot on in cellViews.
				firstRow = LayoutInflater.from(getContext()).inflate(R.layout.ocha_view_name_qty_cell, this, false);
				cellViews.add(firstRow.findViewById(R.id.oc_text_name));
				cellViews.add(firstRow.findViewById(R.id.oc_text_quantity));
                addView(firstRow);
            } else {
                final OcTextView cellView = new OcTextView(new ContextThemeWrapper(getContext(), R.style.oc_text_darkgrey_16));
				cellView.setMaxLines(2);
				cellViews.add(cellView);
                addView(cellView);
            }
        }

        for (int i = 0; i < this.columnCount; i++) {
            if (i == 0) {
				// Width 0 with a weight splits the row in proportion to the weights, e.g. weights
				// 2, 1, 1 give the first column half the width.
				final LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, widthWeights.get(0));
				firstRow.setLayoutParams(layoutParams);
				OcTextView cellNameView = cellViews.get(0);
				cellNameView.setTypeface(typeface);

				OcTextView cellQtyView = cellViews.get(1);
				cellQtyView.setTypeface(typeface);
            } else {
                // Column i maps to slot i + 1; with 3 columns the slots are name, quantity, column
                // 1, column 2.
                final OcTextView cellView = cellViews.get(i + 1);
                // The last column is right-aligned and the middle ones are centred.
                if (i == this.columnCount - 1) {
                    cellView.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
                } else {
                    cellView.setGravity(Gravity.CENTER);
                }
				cellView.setTypeface(typeface);
				cellView.setMaxLines(2);
				final LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, widthWeights.get(i));
                cellView.setLayoutParams(layoutParams);
            }
        }


    }



    public void setContent(final List<String> dataList) {

        // Example: after setColumns with 3 columns, exactly 4 strings are needed. Any other size,
        // or null, leaves the row unchanged.
        if (dataList == null || dataList.size() != columnCount + 1) {
            return;
        }

        for (int i = 0; i < dataList.size(); i++) {
            cellViews.get(i).setText(dataList.get(i));
        }
    }
}
