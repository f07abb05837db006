/*
 * Draws a square table with a left and a right half-disc seat and a circle border. The seats are
 * drawn with the shared rectF and fillPaint after the superclass fill.
 */
package com.ixtefen.android.ocha.presentation.view.table.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class FilledTwoSeatTableView extends TableSeatView {
    @Override
    protected float getTableHeight() {
        // Equal sides keep the circle border round; unitLength 100 gives 112.
        return unitLength * 1.12f;
    }

    @Override
    protected float getTableWidth() {
        return unitLength * 1.12f;
    }


    public FilledTwoSeatTableView(Context context) {
        super(context);
    }

    @Override
    protected void applyStateFill(Canvas canvas) {
        super.applyStateFill(canvas);
        // Makes the half-discs solid.
        fillPaint.setStyle(Paint.Style.FILL);

        // seat - left
        rectF.set(baseUnit, getViewHeight() / 2f - tablePadding / 2, baseUnit + tablePadding, getViewHeight() / 2f + tablePadding / 2);
        // This is the left half of a tablePadding-wide circle, starting at baseUnit.
        canvas.drawArc(rectF, 90, 180f, true, fillPaint);

        // seat - right
        rectF.set(getViewWidth() - baseUnit - tablePadding, getViewHeight() / 2f - tablePadding / 2, getViewWidth() - baseUnit, getViewHeight() / 2f + tablePadding / 2);
        // The 270° start keeps the right half.
        canvas.drawArc(rectF, 270, 180f, true, fillPaint);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);

        drawCircleBorder(canvas);
    }
}
