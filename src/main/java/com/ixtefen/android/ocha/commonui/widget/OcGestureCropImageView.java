/*
 * Extends uCrop's GestureCropImageView in two ways. Image matrices are applied only after the
 * bitmap is laid out, and any exception thrown while applying one is caught and ignored.
 * processStyledAttributes is made public so that callers can style the view from a TypedArray they
 * obtained themselves.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.util.AttributeSet;

import com.yalantis.ucrop.view.GestureCropImageView;

public class OcGestureCropImageView extends GestureCropImageView {

    @Override
    public void setImageMatrix(Matrix matrix) {
        try {
            if (mBitmapLaidOut) {
                super.setImageMatrix(matrix);
            }
        } catch (Exception e) {}
    }

    public OcGestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyStyledAttributes(TypedArray a) {
        processStyledAttributes(a);
    }
}
