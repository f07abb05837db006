/*
 * A text view that shows a selected or unselected check drawable on its start or end side, chosen
 * by the startSelection attribute or setIsStartSelection. The constructor applies padding, color
 * and gravity. It ends with setSelected(false) so the unselected drawable shows from the start.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import app.dimen.DimenConstants;
import com.ochapos.th.R;

public class OcSelectionTextView extends OcTextView {
    private boolean isStartSelection;
    /**
     * Defaults for both states; despite the names, these are drawn at the end when
     * isStartSelection is false.
     */
    private int startDrawableSelectedResId = R.drawable.ic_checked;
    private int startDrawableUnselectedResId = R.drawable.ic_unchecked;

    public OcSelectionTextView(Context context) {
        this(context, null);
    }

    public OcSelectionTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OcSelectionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.OcSelectionTextView);
        isStartSelection = a.getBoolean(R.styleable.OcSelectionTextView_startSelection, false);
        a.recycle();

        setPadding(DimenConstants.dp1 * 14, 0, DimenConstants.dp1 * 14, 0);
        setTextColor(ContextCompat.getColor(context, R.color.oc_text_dark));
        setCompoundDrawablePadding(DimenConstants.dp10);
        setGravity(Gravity.CENTER_VERTICAL);
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            // Example: with isStartSelection false, the selected drawable goes in the end slot and
            // the start slot gets 0, which means none.
            setCompoundDrawablesWithIntrinsicBounds(isStartSelection ? startDrawableSelectedResId : 0, 0, isStartSelection ? 0 : startDrawableSelectedResId, 0);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(isStartSelection ? startDrawableUnselectedResId : 0, 0, isStartSelection ? 0 : startDrawableUnselectedResId, 0);
        }

    }

    /**
     * These setters only store values; the drawables change at the next setSelected call.
     */
    public void setIsStartSelection(boolean startSelection) {
        isStartSelection = startSelection;
    }


    public void setStartDrawableSelectedResId(int resId) {
        startDrawableSelectedResId = resId;
    }

    public void setStartDrawableUnselectedResId(int resId) {
        startDrawableUnselectedResId = resId;
    }
}
