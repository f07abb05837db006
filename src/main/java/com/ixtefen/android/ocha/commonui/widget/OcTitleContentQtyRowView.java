/*
 * A row with title, content and quantity text views plus a divider, inflated from
 * oc_title_content_qty_row_view into this ConstraintLayout. The constructor applies an optional
 * pixel text size to all three texts. It also limits the title to one line unless singleLineTitle
 * is false. The other setters write to the matching child view.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ochapos.th.R;

public class OcTitleContentQtyRowView extends ConstraintLayout {
    private TextView titleView;
    private TextView contentView;
    private TextView quantityView;
    private View dividerView;

    public OcTitleContentQtyRowView(Context context) {
        this(context, null);
    }

    public OcTitleContentQtyRowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OcTitleContentQtyRowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.oc_title_content_qty_row_view, this);
        titleView = findViewById(R.id.tv_title);
        quantityView = findViewById(R.id.tv_quantity);
        contentView = findViewById(R.id.tv_content);
        dividerView = findViewById(R.id.divider);
        // Must follow the findViewById calls, since the overridden setEnabled writes to titleView
        // and contentView.
        setEnabled(true);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.OcTitleContentQtyRowView);
        // 0 is the default and leaves each text view's layout size in place.
        int textSize = a.getDimensionPixelSize(R.styleable.OcTitleContentQtyRowView_textSize, 0);
        if (textSize != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            quantityView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (a.getBoolean(R.styleable.OcTitleContentQtyRowView_singleLineTitle, true)) {
            titleView.setMaxLines(1);
            titleView.setSingleLine(true);
        }
        a.recycle();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only title and content follow the enabled state; quantityView and the divider keep their
        // own.
        super.setEnabled(enabled);
        titleView.setEnabled(enabled);
        contentView.setEnabled(enabled);
    }

    public void setTitlePadding(int paddingLeft) {
        // Sets the left padding and resets the title's top, right and bottom padding to 0.
        titleView.setPadding(paddingLeft, 0, 0, 0);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(@StringRes int title) {
        titleView.setText(title);
    }

    public void setQuantity(CharSequence quantity) {
        quantityView.setText(quantity);
    }

    public void setQuantity(@StringRes int quantity) {
        quantityView.setText(quantity);
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    public void setContent(@StringRes int content) {
        contentView.setText(content);
    }

    /**
     * Reads the text shown now, so it returns whatever the last setContent put there.
     */
    public String getContent() {
        return contentView.getText().toString();
    }

    public void setDividerVisible(boolean visible) {
        dividerView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSingleLine(boolean single) {
        // Passing false does nothing, so a title made single-line here or by the attribute stays
        // that way.
        if (single) {
            titleView.setMaxLines(1);
            titleView.setSingleLine(true);
        }
    }
}
