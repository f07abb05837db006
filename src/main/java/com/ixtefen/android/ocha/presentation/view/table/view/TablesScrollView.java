/*
 * A ScrollView whose interception can be switched off with setIntercept. When it is off, every
 * gesture reaches the child views instead of being taken over as a scroll, which lets table views
 * handle their own drags.
 */
package com.ixtefen.android.ocha.presentation.view.table.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class TablesScrollView extends ScrollView {
    private boolean intercepting = true;

    public TablesScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (intercepting) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Down and cancel are still passed to the ScrollView so its record of the gesture
            // start and end stays current for when interception is turned back on.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // return false here so that we can get ACTION_MOVE event which causes onInterceptTouchEvent to be requested again
                    super.onInterceptTouchEvent(ev);
                    return false;
                case MotionEvent.ACTION_MOVE:
                    return false;
                case MotionEvent.ACTION_CANCEL:
                    super.onInterceptTouchEvent(ev);
                    return false;
                case MotionEvent.ACTION_UP: // fall through
                default:
                    return false;
            }
        }

    }

    /**
     * Takes effect from the next intercept call, which may come in the middle of a gesture.
     */
    public void setIntercept(boolean intercept) {
        this.intercepting = intercept;
    }
}
