/*
 * Shows a text prefix and suffix beside the input as compound drawables, but only while the field
 * has text. onFinishInflate records the text size, colour and padding and registers the view as
 * its own TextWatcher. afterTextChanged then attaches or removes the drawables and widens the
 * right padding by the suffix width. Both drawables are inner-class instances that share the outer
 * textPaint, textSize and baseline, and onDraw refreshes the baseline before each draw. A view
 * that is never inflated never gets the onFinishInflate call, so its affixes are never toggled.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

public class OcPrefixSuffixEditText extends OcEditText implements TextWatcher {

    PrefixSuffixDrawable prefixDrawable;
    PrefixSuffixDrawable suffixDrawable;
    /**
     * Both affix drawables draw with this shared paint, and setTypeface keeps its typeface in step
     * with the field's.
     */
    TextPaint textPaint = new TextPaint();
    float textSize;
    /**
     * Baseline of the first line in view coordinates, which draw() uses to line up the affix text
     * with the input text.
     */
    int baseline;
    Rect lineBounds = new Rect();

    /**
     * Padding recorded at inflation, so that removing the affixes restores the original padding
     * exactly.
     */
    int originalPaddingLeft = 0;
    int originalPaddingRight = 0;
    int originalPaddingTop = 0;
    int originalPaddingBottom = 0;
    boolean affixesVisible = false;

    public OcPrefixSuffixEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OcPrefixSuffixEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The affixes appear only on the first non-empty change. A missing suffix drawable adds
        // no width.
        if (s.length() > 0 && !affixesVisible) {
            affixesVisible = true;
            setCompoundDrawables(prefixDrawable, null, suffixDrawable, null);
            // The right padding grows by the suffix width. For example, 16px of padding and a
            // 20px-wide "%" give 36px.
            setPadding(originalPaddingLeft, originalPaddingTop, originalPaddingRight + (suffixDrawable != null ? suffixDrawable.getIntrinsicWidth() : 0), originalPaddingBottom);
        } else if (s.length() == 0) {
            affixesVisible = false;
            setCompoundDrawables(null, null, null, null);
            setPadding(originalPaddingLeft, originalPaddingTop, originalPaddingRight, originalPaddingBottom);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The baseline is computed before super.onDraw, which draws the compound drawables, so
        // they use the current value.
        baseline = getLineBounds(0, lineBounds);
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        textSize = getTextSize();
        // Colour and size are read only here, and the paint does not follow changes made to the
        // field afterwards.
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        originalPaddingLeft = getPaddingLeft();
        originalPaddingRight = getPaddingRight();
        originalPaddingTop = getPaddingTop();
        originalPaddingBottom = getPaddingBottom();

        addTextChangedListener(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void setPrefix(String prefix) {
        if (prefixDrawable == null) {
            prefixDrawable = new PrefixSuffixDrawable();
        }
        // With right alignment the prefix text ends at x = 0 of the drawable's canvas, while the
        // suffix, aligned left, starts there.
        prefixDrawable.setAffix(prefix, Paint.Align.RIGHT);

        // When the field is empty, the drawables are attached by afterTextChanged on the next
        // non-empty change.
        if (getText().length() > 0) {
            setCompoundDrawablesWithIntrinsicBounds(prefixDrawable, null, suffixDrawable, null);
        }
    }

    public void setSuffix(String suffix) {
        if (suffixDrawable == null) {
            suffixDrawable = new PrefixSuffixDrawable();
        }
        suffixDrawable.setAffix(suffix, Paint.Align.LEFT);

        if (getText().length() > 0) {
            setCompoundDrawablesWithIntrinsicBounds(prefixDrawable, null, suffixDrawable, null);
        }
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        // textPaint is still null if this runs from the superclass constructor, before this
        // class's field initialisers have run.
        if (textPaint != null) {
            textPaint.setTypeface(tf);
        }

        postInvalidate();
    }

    public class PrefixSuffixDrawable extends Drawable {
        public String text = "";
        private Paint.Align align = Paint.Align.LEFT;

        /**
         * Sets the text of the affix
         *
         * @param text The text to set
         */
        public void setAffix(String text, Paint.Align align) {
            this.text = text;
            this.align = align;

            invalidateSelf();
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            textPaint.setTextAlign(align);
            // The text's y position is the first-line baseline offset by the top of the canvas
            // clip.
            canvas.drawText(text, 0, baseline + canvas.getClipBounds().top, textPaint);
        }

        @Override
        public int getIntrinsicHeight() {
            // textSize is 0 until onFinishInflate has run.
            return (int) textSize;
        }

        @Override
        public int getIntrinsicWidth() {
            // The width is measured with the shared paint, so changing the typeface or size
            // changes the suffix width added to the padding.
            return (int) textPaint.measureText(text);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.OPAQUE;
        }

        @Override
        public void setAlpha(int alpha) {
            // Don't do anything
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            // Don't do anything
        }
    }

}
