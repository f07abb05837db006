/*
 * Moves the cursor to the end of the text on the first touch after the field gains focus. The
 * focus listener sets justGotFocus. The touch listener then runs the normal touch handling and, if
 * the flag is set, moves the selection to the text length and clears the flag. A view holds only
 * one OnFocusChangeListener, so a caller that sets its own listener replaces this one and the
 * cursor is no longer moved.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.ixtefen.android.ocha.commonui.helper.DigitCounter;

public class OcEditText extends AppCompatEditText {

    protected boolean justGotFocus = false;

    public OcEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public OcEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListeners();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListeners() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Normal touch handling runs first and places the cursor where the user touched,
                // so the selection set below can override it. Returning true consumes the event.
                onTouchEvent(event);

                if (justGotFocus) {
                    setSelection(length());
                    justGotFocus = false;
                }
                return true;
            }
        });

        setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setJustGotFocus(true);
                }
            }
        });
    }

    /**
     * Public, so code outside the focus listener can arm or cancel the jump to the end.
     */
    public void setJustGotFocus(boolean justGotFocus) {
        this.justGotFocus = justGotFocus;
    }

    /**
     * Replaces every existing input filter with a single DigitCounter.MaxLengthFilter.
     */
    public void setMaxInputLength(int maxInputLength) {
        setFilters(new InputFilter[]{new DigitCounter.MaxLengthFilter(maxInputLength)});
    }

}
