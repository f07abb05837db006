/*
 * Draws a rectangular table with only a left and a right half-disc seat, both vertically centred,
 * and then a rounded-rectangle border. Seats share rectF and fillPaint.
 */
package com.ixtefen.android.ocha.presentation.view.table.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class FilledRectTableView extends TableSeatView {
    @Override
    protected float getTableHeight() {
        return unitLength * 0.9f;
    }

    @Override
    protected float getTableWidth() {
        return unitLength * 1.2f;
    }

    public FilledRectTableView(Context context) {
        super(context);
    }

    @Override
    protected void applyStateFill(Canvas canvas) {
        super.applyStateFill(canvas);
        // Makes the half-discs solid.
        fillPaint.setStyle(Paint.Style.FILL);

        // seat - left
        rectF.set(baseUnit, getViewHeight() / 2f - tablePadding / 2, baseUnit + tablePadding, getViewHeight() / 2f + tablePadding / 2);
        // This is the left half of a circle tablePadding wide, bulging towards the view's left
        // edge.
        canvas.drawArc(rectF, 90, 180f, true, fillPaint);

        // seat - right
        rectF.set(getViewWidth() - baseUnit - tablePadding, getViewHeight() / 2f - tablePadding / 2, getViewWidth() - baseUnit, getViewHeight() / 2f + tablePadding / 2);
        // The mirrored case: the 270° to 90° half keeps the right side, reaching getViewWidth() −
        // baseUnit.
        canvas.drawArc(rectF, 270, 180f, true, fillPaint);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);

        drawRoundRectBorder(canvas);
    }
}
