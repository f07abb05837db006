/*
 * An AppCompatTextView whose three constructors pass straight to super; OcPriceTextView and
 * OcSelectionTextView in this package extend it.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class OcTextView extends AppCompatTextView {
    public OcTextView(Context context) {
        super(context);
    }

    public OcTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OcTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
