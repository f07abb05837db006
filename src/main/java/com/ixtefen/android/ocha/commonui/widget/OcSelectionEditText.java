/*
 * An edit field that shows its selected state with an end check drawable and green text, and goes
 * back to no drawable and dark text when unselected.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.ochapos.th.R;

public class OcSelectionEditText extends OcEditText {

    public OcSelectionEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OcSelectionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public void setSelected(boolean selected) {
        // Calls super first so the view state changes before the drawable and color follow;
        // unselecting clears all four compound drawables, not just the end one.
        super.setSelected(selected);
        if (selected) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.oc_selected, 0);
            setTextColor(ContextCompat.getColor(getContext(), R.color.oc_new_green));
        } else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            setTextColor(ContextCompat.getColor(getContext(), R.color.oc_text_dark));
        }
    }
}
