// Stand-in for uCrop's OverlayView (com.yalantis:ucrop, not served here): the view laid over the image being
// cropped. The stand-in GestureCropImageView keeps its crop frame fixed, so the freestyle flag is only kept.
// It reads no styled attributes. Only the members the app calls.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

public class OverlayView extends View {

    private boolean mIsFreestyleCropEnabled;

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void processStyledAttributes(TypedArray a) {
    }

    public void setFreestyleCropEnabled(boolean freestyleCropEnabled) {
        mIsFreestyleCropEnabled = freestyleCropEnabled;
    }
}
