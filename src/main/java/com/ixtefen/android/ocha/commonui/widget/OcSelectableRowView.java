/*
 * A vertical row with a main text and a hint line that works as a check item. setSelected swaps
 * the end drawable between checked and unchecked icons while keeping the configured start
 * drawable, and it shows the hint only while the row is selected and hint display is on. The
 * setters for the start drawable and showHint only store values, so they take effect at the next
 * setSelected call. The constructor ends with setSelected(false), so a new row starts unchecked
 * with its hint hidden.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import app.dimen.DimenConstants;
import com.ochapos.th.R;

public class OcSelectableRowView extends LinearLayout {

    public TextView textView;
    public TextView hintView;
    /**
     * Color last passed to setTextColor, or the selectable_row_text color from the constructor;
     * setSelected applies it again after every state change.
     */
    private int textColor;

    //Drawable integer resId
    private int startDrawableResId = 0;
    private boolean showHint = false;

    public OcSelectableRowView(Context context) {
        this(context, null);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Deselecting always hides the hint, whatever showHint holds; selecting shows it only when
        // showHint is true and otherwise leaves its visibility as it was.
        if (selected) {
            textView.setCompoundDrawablesWithIntrinsicBounds(startDrawableResId, 0,
                R.drawable.ic_checked, 0);
            if (showHint) {
                hintView.setVisibility(VISIBLE);
            }
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(startDrawableResId, 0,
                R.drawable.ic_unchecked, 0);
            hintView.setVisibility(GONE);
        }
        setTextColor(textColor);
    }

    public void setTextColor(@ColorInt int colorResId) {
        this.textColor = colorResId;
        textView.setTextColor(colorResId);
    }

    public OcSelectableRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OcSelectableRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.oc_selectable_row_view, this);

        setOrientation(LinearLayout.VERTICAL);
        setPadding(DimenConstants.dp16, DimenConstants.dp10, DimenConstants.dp16, DimenConstants.dp10);

        textView = findViewById(R.id.tv_text);
        hintView = findViewById(R.id.tv_hint);

        textColor = ContextCompat.getColor(getContext(), R.color.selectable_row_text);
        setSelected(false);
    }

    public void setHint(String hint) {
        hintView.setText(hint);
    }

    public void setHintTextSize(int sp) {
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setShowHint(boolean showHint) {
        this.showHint = showHint;
    }

    public void setStartDrawableResId(int startDrawableResId) {
        this.startDrawableResId = startDrawableResId;
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextSize(int sp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }
}
