/*
 * Draws a square table with four half-disc seats, one centred on each side, and then a
 * rounded-rectangle border over the superclass content. All seats share rectF and fillPaint.
 */
package com.ixtefen.android.ocha.presentation.view.table.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class FilledSeatTableView extends TableSeatView {
    @Override
    protected float getTableHeight() {
        // Square: unitLength 100 gives 120 by 120.
        return unitLength * 1.2f;
    }

    @Override
    protected float getTableWidth() {
        return unitLength * 1.2f;
    }

    public FilledSeatTableView(Context context) {
        super(context);
    }

    @Override
    protected void applyStateFill(Canvas canvas) {
        super.applyStateFill(canvas);
        // Forces a filled style after the superclass setup, so the seats are solid half-discs.
        fillPaint.setStyle(Paint.Style.FILL);

        // seat - left
        rectF.set(baseUnit, getViewHeight() / 2f - tablePadding / 2, baseUnit + tablePadding, getViewHeight() / 2f + tablePadding / 2);
        canvas.drawArc(rectF, 90, 180f, true, fillPaint);

        // seat - right
        rectF.set(getViewWidth() - baseUnit - tablePadding, getViewHeight() / 2f - tablePadding / 2, getViewWidth() - baseUnit, getViewHeight() / 2f + tablePadding / 2);
        canvas.drawArc(rectF, 270, 180f, true, fillPaint);

        // seat - top
        rectF.set(getViewWidth() / 2f - tablePadding / 2, basePaddingY, getViewWidth() / 2f + tablePadding / 2, basePaddingY + tablePadding);
        // The box starts at basePaddingY; 180° to 360° keeps the top half, bulging upward.
        canvas.drawArc(rectF, 180, 180f, true, fillPaint);

        // seat - bottom
        rectF.set(getViewWidth() / 2f - tablePadding / 2, getViewHeight() - basePaddingY - tablePadding, getViewWidth() / 2f + tablePadding / 2, getViewHeight() - basePaddingY);
        // Mirrors the top seat, ending basePaddingY above the view's bottom; 0° to 180° keeps the
        // lower half.
        canvas.drawArc(rectF, 0, 180f, true, fillPaint);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);

        // Drawn after the superclass content.
        drawRoundRectBorder(canvas);
    }
}
