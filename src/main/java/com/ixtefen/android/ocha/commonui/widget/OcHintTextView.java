/*
 * Builds a single TextView inside a LinearLayout to show a hint. Its text comes from the
 * oc_hint_text attribute, and every setter forwards to that TextView.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ochapos.th.R;

public class OcHintTextView extends LinearLayout {
    private TextView hintView;

    public OcHintTextView(Context context, @Nullable AttributeSet attrs) {
        // Passes a defStyleAttr of 0, so styling comes only from the XML attributes and the theme.
        this(context, attrs, 0);
    }

    public void setHint(@StringRes int resId) {
        hintView.setText(resId);
    }

    public OcHintTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before findViewById can find the hint TextView.
        inflate(context, R.layout.oc_item_hint_textview, this);

        hintView = findViewById(R.id.oc_hint_content);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.OcHintTextView);
        setHint(ta.getString(R.styleable.OcHintTextView_oc_hint_text));
        // The TypedArray is recycled once the single attribute has been read.
        ta.recycle();
    }

    public void setHint(CharSequence content) {
        hintView.setText(content);
    }

    /**
     * For example, LinkMovementMethod makes link spans in the hint respond to taps.
     */
    public void setMovementMethod(MovementMethod movementMethod) {
        hintView.setMovementMethod(movementMethod);
    }

    public void setTextColor(@ColorInt int color) {
        hintView.setTextColor(color);
    }
}
