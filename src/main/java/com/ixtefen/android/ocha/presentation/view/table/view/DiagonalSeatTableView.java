/*
 * Draws a round table with eight half-disc seats: four on the axes at the view's edges and four on
 * the diagonals, hugging the outside of the circular border. applyStateFill lets the superclass
 * paint first, then draws every seat with the shared fillPaint. Each seat rewrites the shared
 * rectF before its drawArc. drawContent runs the superclass drawing and then adds the circle
 * border.
 */
package com.ixtefen.android.ocha.presentation.view.table.view;

import android.content.Context;
import android.graphics.Canvas;

public class DiagonalSeatTableView extends TableSeatView {
    /**
     * Turns a diagonal distance r from the view centre into equal x and y offsets, since r·√2/2
     * equals r/√2.
     */
    private static final double SQRT_2 = Math.sqrt(2);
    /**
     * Half the border's stroke, so the diagonal seats sit on the outside edge of the circle.
     */
    private final float borderWidthHalf = strokeWidth / 2f;

    @Override
    protected float getTableHeight() {
        // Height equals width, which the diagonal seats need because they use getTableWidth() on
        // both axes; unitLength 100 gives 172 by 172.
        return unitLength * 1.72f;
    }

    @Override
    protected float getTableWidth() {
        return unitLength * 1.72f;
    }

    public DiagonalSeatTableView(Context context) {
        super(context);
    }

    @Override
    protected void applyStateFill(Canvas canvas) {
        super.applyStateFill(canvas);

        // seat - left
        rectF.set(baseUnit, getViewHeight() / 2f - tablePadding / 2, baseUnit + tablePadding, getViewHeight() / 2f + tablePadding / 2);
        // With useCenter true each arc is a filled half-disc; starting at 90° and sweeping 180°
        // clockwise covers the left half, so the round side faces outward.
        canvas.drawArc(rectF, 90, 180f, true, fillPaint);

        // seat - right
        rectF.set(getViewWidth() - baseUnit - tablePadding, getViewHeight() / 2f - tablePadding / 2, getViewWidth() - baseUnit, getViewHeight() / 2f + tablePadding / 2);
        canvas.drawArc(rectF, 270, 180f, true, fillPaint);

        // seat - top
        rectF.set(getViewWidth() / 2f - tablePadding / 2, basePaddingY, getViewWidth() / 2f + tablePadding / 2, basePaddingY + tablePadding);
        canvas.drawArc(rectF, 180, 180f, true, fillPaint);

        // seat - bottom
        rectF.set(getViewWidth() / 2f - tablePadding / 2, getViewHeight() - basePaddingY - tablePadding, getViewWidth() / 2f + tablePadding / 2, getViewHeight() - basePaddingY);
        canvas.drawArc(rectF, 0, 180f, true, fillPaint);

        // seat - right top
        rectF.set((float) ((getViewWidth() + (getTableWidth() / 2f + borderWidthHalf) * SQRT_2) - tablePadding) / 2, (float) ((getViewHeight() - (getTableWidth() / 2f + borderWidthHalf) * SQRT_2) - tablePadding) / 2, (float) ((getViewWidth() + (getTableWidth() / 2f + borderWidthHalf) * SQRT_2) - tablePadding) / 2 + tablePadding, (float) ((getViewHeight() - (getTableWidth() / 2f + borderWidthHalf) * SQRT_2) - tablePadding) / 2 + tablePadding);
        // The box centre is W/2 + r/√2, H/2 − r/√2, with r = getTableWidth()/2 + borderWidthHalf,
        // so the seat sits r from the view centre towards the upper right. For example, a 172
        // table with stroke 4 gives r = 88 and offsets of about 62.2. Arcing from −135° through
        // 180° centres the half-disc on −45°, which is up-right on screen.
        canvas.drawArc(rectF, -135, 180f, true, fillPaint);

        // seat - left top
        rectF.set((float) ((getViewWidth() - (getTableWidth() / 2f + borderWidthHalf) * SQRT_2) - tablePadding) / 2, (float) ((getViewHeight() - (getTableWidth() / 2f + borderWidthHalf) * SQRT_2) - tablePadding) / 2, (float) ((getViewWidth() - (getTableWidth() / 2f + borderWidthHalf) * SQRT_2) - tablePadding) / 2 + tablePadding, (float) ((getViewHeight() - (getTableWidth() / 2f + borderWidthHalf) * SQRT_2) - tablePadding) / 2 + tablePadding);
        // Centred on 225°, facing up-left.
        canvas.drawArc(rectF, 135, 180f, true, fillPaint);

        // seat - left bottom
        rectF.set((float) ((getViewWidth() - (getTableWidth() / 2f + borderWidthHalf) * SQRT_2) - tablePadding) / 2, (float) ((getViewHeight() + (getTableWidth() / 2f + borderWidthHalf) * SQRT_2) - tablePadding) / 2, (float) ((getViewWidth() - (getTableWidth() / 2f + borderWidthHalf) * SQRT_2) - tablePadding) / 2 + tablePadding, (float) ((getViewHeight() + (getTableWidth() / 2f + borderWidthHalf) * SQRT_2) - tablePadding) / 2 + tablePadding);
        // Centred on 135°, facing down-left.
        canvas.drawArc(rectF, 45, 180f, true, fillPaint);

        // seat - right bottom
        rectF.set((float) ((getViewWidth() + (getTableWidth() / 2f + borderWidthHalf) * SQRT_2) - tablePadding) / 2, (float) ((getViewHeight() + (getTableWidth() / 2f + borderWidthHalf) * SQRT_2) - tablePadding) / 2, (float) ((getViewWidth() + (getTableWidth() / 2f + borderWidthHalf) * SQRT_2) - tablePadding) / 2 + tablePadding, (float) ((getViewHeight() + (getTableWidth() / 2f + borderWidthHalf) * SQRT_2) - tablePadding) / 2 + tablePadding);
        // Centred on 45°, facing down-right.
        canvas.drawArc(rectF, -45, 180f, true, fillPaint);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);

        // Drawn last, so the circle stroke covers the seats' inner edges.
        drawCircleBorder(canvas);
    }
}
