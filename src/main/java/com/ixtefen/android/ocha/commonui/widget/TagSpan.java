/*
 * A ReplacementSpan that draws its text range inside a rectangle outlined in the tag color over a
 * transparent fill. getSize measures the text and stores the padded width, and draw uses that
 * stored width, so the span relies on getSize running before draw for the same text.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import app.dimen.DimenConstants;

/**
 * Draws text inside an outlined tag.
 */

public class TagSpan extends ReplacementSpan {

    int width;
    final Paint strokePaint;
    final Paint fillPaint;
    Resources resources;
    int textColor;

    int padding;

    public TagSpan(Context context, int tagColor) {
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        this.resources = context.getResources();
        fillPaint.setColor(Color.TRANSPARENT);
        strokePaint.setColor(tagColor);
        textColor = tagColor;
        padding = DimenConstants.dp2;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
        int y, int bottom, Paint paint) {
        canvas.drawRect(x, top, (x + (float) width), bottom, fillPaint);
        canvas.drawRect(x, top, x + width, bottom, strokePaint);
        // Sets the supplied paint's color to the tag color, then draws the text padding pixels in
        // from the box's left edge on baseline y.
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + padding, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
        Paint.FontMetricsInt fm) {
        // Return the desired width for the span. We get the desired width for the text,
        // plus some extra space for the border.
        width = (int) paint.measureText(text, start, end) + padding * 2;
        return width;
    }
}
