/*
 * A section header that inflates oc_section_view into itself and sends every setter to the one
 * tv_title text view. Title, all-caps and text size can also be set from XML attributes.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ochapos.th.R;

public class OcSectionView extends LinearLayout {
    private TextView titleView;

    public OcSectionView(Context context) {
        this(context, null);
    }

    public OcSectionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OcSectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before findViewById, and titleView must be found before the setters
        // below, which all dereference it.
        View.inflate(context, R.layout.oc_section_view, this);
        titleView = findViewById(R.id.tv_title);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.OcSectionView);
        setTitle(a.getString(R.styleable.OcSectionView_title));
        setAllCaps(a.getBoolean(R.styleable.OcSectionView_allCaps, false));
        // 0 is the default and keeps the layout's own size; any other value is applied in pixels.
        int textSize = a.getDimensionPixelSize(R.styleable.OcSectionView_textSize, 0);
        if (textSize != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        a.recycle();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(@StringRes int title) {
        titleView.setText(title);
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTypeface(Typeface typeface) {
        titleView.setTypeface(typeface);
    }

    /**
     * Unlike the XML attribute, which is read in pixels, this value is taken as scaled pixels.
     */
    public void setTextSize(int textSize) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) textSize);
    }

    public void setAllCaps(boolean allCaps) {
        titleView.setAllCaps(allCaps);
    }
}
