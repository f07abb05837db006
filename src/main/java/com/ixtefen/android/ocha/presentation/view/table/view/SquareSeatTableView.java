/*
 * Draws a square table with two half-disc seats on each side, eight in all, and then a
 * rounded-rectangle border. Each pair is split symmetrically about the side's midpoint by
 * textOffsetY. All seats reuse rectF and fillPaint after the superclass fill.
 */
package com.ixtefen.android.ocha.presentation.view.table.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class SquareSeatTableView extends TableSeatView {
    @Override
    protected float getTableHeight() {
        // Square: unitLength 100 gives 140 by 140.
        return unitLength * 1.4f;
    }

    @Override
    protected float getTableWidth() {
        return unitLength * 1.4f;
    }

    public SquareSeatTableView(Context context) {
        super(context);
    }

    @Override
    protected void applyStateFill(Canvas canvas) {
        super.applyStateFill(canvas);
        // Makes the half-discs solid.
        fillPaint.setStyle(Paint.Style.FILL);

        // seat - left : top
        rectF.set(baseUnit, getViewHeight() / 2f - textOffsetY - tablePadding, baseUnit + tablePadding, getViewHeight() / 2f - textOffsetY);
        // The upper seat's box ends textOffsetY above the vertical centre. With height 200,
        // textOffsetY 10 and tablePadding 30, it spans 60 to 90.
        canvas.drawArc(rectF, 90, 180f, true, fillPaint);

        // seat - left : bottom
        rectF.set(baseUnit, getViewHeight() / 2f + textOffsetY, baseUnit + tablePadding, getViewHeight() / 2f + tablePadding + textOffsetY);
        // The lower seat starts textOffsetY below centre, 110 to 140 in that example, leaving a
        // 2·textOffsetY gap between the pair.
        canvas.drawArc(rectF, 90, 180f, true, fillPaint);

        // seat - right : top
        rectF.set(getViewWidth() - baseUnit - tablePadding, getViewHeight() / 2f - textOffsetY - tablePadding, getViewWidth() - baseUnit, getViewHeight() / 2f - textOffsetY);
        // Same vertical split as the left side, but facing right.
        canvas.drawArc(rectF, 270, 180f, true, fillPaint);

        // seat - right : bottom
        rectF.set(getViewWidth() - baseUnit - tablePadding, getViewHeight() / 2f + textOffsetY, getViewWidth() - baseUnit, getViewHeight() / 2f + tablePadding + textOffsetY);
        canvas.drawArc(rectF, 270, 180f, true, fillPaint);

        // seat - top : left
        rectF.set(getViewWidth() / 2f - textOffsetY - tablePadding, basePaddingY, getViewWidth() / 2f - textOffsetY, basePaddingY + tablePadding);
        // textOffsetY is reused horizontally here; this seat ends textOffsetY left of the centre
        // line.
        canvas.drawArc(rectF, 180, 180f, true, fillPaint);

        // seat - top : right
        rectF.set(getViewWidth() / 2f + textOffsetY, basePaddingY, getViewWidth() / 2f + textOffsetY + tablePadding, basePaddingY + tablePadding);
        // This seat starts textOffsetY right of centre.
        canvas.drawArc(rectF, 180, 180f, true, fillPaint);

        // seat - bottom : left
        rectF.set(getViewWidth() / 2f - textOffsetY - tablePadding, getViewHeight() - basePaddingY - tablePadding, getViewWidth() / 2f - textOffsetY, getViewHeight() - basePaddingY);
        // Same horizontal split as the top pair, facing down.
        canvas.drawArc(rectF, 0, 180f, true, fillPaint);

        // seat - bottom : right
        rectF.set(getViewWidth() / 2f + textOffsetY, getViewHeight() - basePaddingY - tablePadding, getViewWidth() / 2f + textOffsetY + tablePadding, getViewHeight() - basePaddingY);
        // The mirror of the bottom-left seat across the vertical centre.
        canvas.drawArc(rectF, 0, 180f, true, fillPaint);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);

        // Drawn after the superclass content.
        drawRoundRectBorder(canvas);
    }
}
