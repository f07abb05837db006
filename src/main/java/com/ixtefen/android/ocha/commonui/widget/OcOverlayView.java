/*
 * Extends uCrop's OverlayView only to make processStyledAttributes public, so callers can apply a
 * TypedArray they obtained themselves.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.yalantis.ucrop.view.OverlayView;

public class OcOverlayView extends OverlayView {
    public OcOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyStyledAttributes(TypedArray a) {
        processStyledAttributes(a);
    }
}
