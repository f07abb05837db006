/*
 * Stacks a gesture-driven crop image view and an overlay view in a FrameLayout, both at full size,
 * and exposes both so the crop screen can wire them together.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Crop screen's view: the image to crop with the crop frame drawn over it, both filling this view.
 * The attributes given in the layout are handed to both of them.
 */
public class OcCropView extends FrameLayout {

    private final OcGestureCropImageView cropImageView;
    private final OcOverlayView overlayView;

    public OcCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cropImageView = new OcGestureCropImageView(context, attrs);
        overlayView = new OcOverlayView(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[0]);
        cropImageView.applyStyledAttributes(a);
        overlayView.applyStyledAttributes(a);
        // A TypedArray must be recycled once it has been read; both children have taken their
        // values by this point.
        a.recycle();
        addView(cropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added last, so the overlay draws over the image and is offered touches first.
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public OcGestureCropImageView getCropImageView() {
        return cropImageView;
    }

    public OcOverlayView getOverlayView() {
        return overlayView;
    }
}
