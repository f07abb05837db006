/*
 * Draws a row of outlined payment tags, fitted to the measured width. setPaymentTags stores the
 * set and caches each tag's padded text width in iteration order, and onMeasure records the
 * available width. onDraw walks the set in that same order and draws at most two boxed tags,
 * cutting a tag short with an ellipsis when space runs out and adding a lone ellipsis when more
 * tags remain. setIsSelected switches both paints between two fixed colors, which onDraw uses at
 * its next call.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.Set;


public class PaymentTagView extends View {
    final Paint textPaint;
    final Paint strokePaint;
    private Set<String> tags;
    private int padding;
    /**
     * Text width plus padding on both sides for each tag, in the set's iteration order; onDraw
     * pairs these by index with a second walk over the same set.
     */
    private int[] tagWidths;
    private int availableWidth;
    private Rect bounds;
    private int ellipsisWidth;
    private boolean selected;

    public PaymentTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int width = availableWidth;
        if (tags == null || tags.isEmpty()) {
            return;
        }
        //start will be the drawing x coordinate
        int start = 0;
        int i = 0;
        for (String tag : tags) {
            int tagWidth = tagWidths[i];
            // cannot draw the next tag.
            if (width < tagWidth && width <= ellipsisWidth) {
                canvas.drawText("…", start + padding, height - padding * 3, textPaint);
                return;
            } else if (width < tagWidth && ellipsisWidth < width) {
                // tag too big but can still fit a truncated tag with ellipsis
                int textWidth = width - ellipsisWidth - padding * 2;

                int length = 0;
                while (length < tag.length()
                    && (int) textPaint.measureText(tag, 0, length + 1) <= textWidth) {
                    ++length;
                }

                // strip trailing spaces
                while (length > 0 && tag.charAt(length - 1) == ' ') {
                    --length;
                }
                String value = tag.substring(0, length) + "…";

                int addedWidth = (int) textPaint.measureText(value);
                // The box spans the kept prefix plus the ellipsis and padding on both sides, and
                // it stops padding * 2 above the bottom, like full tags.
                bounds.set(start, 0, start + addedWidth + padding * 2, height - padding * 2);
                if (length > 0) {
                    // dont render square if theres ellipsis only.
                    canvas.drawRect(bounds, strokePaint);
                }
                // move text down a little bit to compensate for padding.
                canvas.drawText(value, start + padding, height - padding * 3, textPaint);
                return;
            } else if (tagWidth <= width) {
                // tagWidth already includes both paddings, so the box is exactly the cached width.
                bounds.set(start, 0, start + tagWidth, height - padding * 2);
                canvas.drawRect(bounds, strokePaint);
                // move text down a little bit to compensate for padding.
                canvas.drawText(tag, start + padding, height - padding * 3, textPaint);
            }
            // end of draw tag
            // start of calculations
            width -= tagWidth;
            // each tag is surrounded by padding
            width -= padding * 2;
            // start advances by the box plus another 2 * padding, which leaves a gap between
            // boxes; for example, availableWidth 100, padding 4 and a first tag of 40 leave width
            // 52 and start 48.
            start += (tagWidth + padding * 2);
            ++i;
            // at most 2 tags are drawn, the rest is shown as ellipsis
            if (i > 1 && tags.size() > 2) {
                canvas.drawText("…", start + padding, height - padding * 3, textPaint);
                return;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        availableWidth = getMeasuredWidth();
    }

    public PaymentTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        // The text size is 12 scaled by display density, for example 24px at density 2.
        textPaint.setTextSize(12f * getResources().getDisplayMetrics().density);
        textPaint.setColor(1716475492);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setTextSize(12f * getResources().getDisplayMetrics().density);
        strokePaint.setColor(1716475492);

        // Padding is 2 scaled by density, for example 4px at density 2; the ellipsis width is
        // measured once with the text paint.
        padding = (int) (2 * getResources().getDisplayMetrics().density);
        bounds = new Rect();
        ellipsisWidth = (int) textPaint.measureText("…");
    }

    public void setIsSelected(boolean selected){
        this.selected = selected;
        if (this.selected){
            strokePaint.setColor(-14429138);
            textPaint.setColor(-14429138);
        } else {
            strokePaint.setColor(1716475492);
            textPaint.setColor(1716475492);
        }
    }

    public void setPaymentTags(Set<String> tags) {
        this.tags = tags;
        if (tags == null || tags.isEmpty()) {
            // do not proceed to calculate widths
        } else {
            // A null or empty set keeps the previous tagWidths, and onDraw never reads them
            // because it returns early for such a set.
            this.tagWidths = new int[this.tags.size()];
            int i = 0;
            for (String tag : this.tags) {
                // first measure the width of the text.
                this.tagWidths[i] = (int) textPaint.measureText(tag) + padding * 2;
                ++i;
            }
        }
        invalidate();
    }
}
