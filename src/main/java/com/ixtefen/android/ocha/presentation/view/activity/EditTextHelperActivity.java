/*
 * Hides the soft keyboard when a touch goes down while an EditText has focus, then dispatches the
 * touch as usual. Any exception thrown during dispatch is caught and reported as unhandled
 * (false).
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import android.view.MotionEvent;
import android.widget.EditText;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;

public class EditTextHelperActivity extends BaseActivity {

    /**
     * callSuper only controls the keyboard hiding; the touch is passed to the superclass either
     * way.
     */
    protected boolean handleTouchEvent(MotionEvent ev, boolean callSuper) {
        // hide the soft keyboard when touching outside while an EditText has focus
        if (callSuper && ev.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null
                && getCurrentFocus() instanceof EditText) {
            CommonHelper.hideSoftKeyboard(getCurrentFocus());
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return handleTouchEvent(ev, true);
    }

}
