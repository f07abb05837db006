/*
 * A row with a title label and an OcPriceEditText, configured from the same OcTitleRowView
 * attributes as the text edit row, with price access through getPrice and setPrice. Unlike that
 * row, it applies bold styling directly in the constructor and has no length, editability or
 * text-size handling. Other setters forward to the price field.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ochapos.th.R;

import java.math.BigDecimal;

/**
 * The type Oc title price row view.
 */
public class OcTitlePriceEditRowView extends RelativeLayout {

    private TextView titleView;
    private OcPriceEditText priceView;

    public OcTitlePriceEditRowView(Context context,
        @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OcTitlePriceEditRowView(Context context,
        @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.oc_title_price_edit_row_view, this);

        titleView = findViewById(R.id.tv_title);
        priceView = findViewById(R.id.et_content);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.OcTitleRowView);
        setTitle(a.getString(R.styleable.OcTitleRowView_title));
        setContent(a.getString(R.styleable.OcTitleRowView_content));
        priceView.setHint(a.getString(R.styleable.OcTitleRowView_hint));
        // Bold is applied once here to both the title and the price field, so a typeface set later
        // stays in place.
        if (a.getBoolean(R.styleable.OcTitleRowView_bold, false)) {
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            priceView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // The input type falls back to plain text when the attribute is absent.
        priceView.setInputType(a.getInt(R.styleable.OcTitleRowView_inputType, InputType.TYPE_CLASS_TEXT));
        // imeOptions defaults to -1 here and is applied only when positive, so an absent attribute
        // or a value of 0 leaves the IME options the field got from its layout.
        final int imeOpt = a.getInt(R.styleable.OcTitleRowView_imeOptions, -1);
        if (imeOpt > 0) {
            priceView.setImeOptions(imeOpt);
        }
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
            a.getDrawable(R.styleable.OcTitleRowView_titleDrawable), null);
        setTitlePadding(a.getDimensionPixelSize(R.styleable.OcTitleRowView_titlePadding, 0));
        priceView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
            a.getBoolean(R.styleable.OcTitleRowView_showEndIcon, false) ? R.drawable.ic_row_end : 0, 0);

        // Runs after both children are found, because the override forwards the state to them.
        setEnabled(a.getBoolean(R.styleable.OcTitleRowView_enabled, true));

        a.recycle();
    }

    public void setContent(CharSequence content) {
        this.priceView.setText(content);
    }

    public void setContent(@StringRes int resId) {
        this.priceView.setText(resId);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.titleView.setEnabled(enabled);
        this.priceView.setEnabled(enabled);
    }

    public void setHint(CharSequence hint) {
        this.priceView.setHint(hint);
    }

    public void setHint(@StringRes int resId) {
        this.priceView.setHint(resId);
    }

    public void setTitle(CharSequence title) {
        this.titleView.setText(title);
    }

    public void setTitle(@StringRes int resId) {
        this.titleView.setText(resId);
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        priceView.addTextChangedListener(textWatcher);
    }

    public String getContent() {
        // Returns the raw field text trimmed of surrounding whitespace; getPrice instead asks the
        // price field for a BigDecimal.
        return priceView.getText().toString().trim();
    }

    public BigDecimal getPrice() {
        return priceView.getPrice();
    }

    public void setContentTextColor(int colorInt) {
        priceView.setTextColor(colorInt);
    }

    public void setFocusChangeListener(OnFocusChangeListener l) {
        priceView.setOnFocusChangeListener(l);
    }

    public void setInputFilter(InputFilter inputFilter) {
        // Replaces all filters on the price field with this single one.
        priceView.setFilters(new InputFilter[]{inputFilter});
    }

    public void setPrice(BigDecimal price) {
        // Goes through the price field's own setPrice, unlike setContent, which writes the text
        // directly.
        priceView.setPrice(price);
    }

    public void setRawInputType(int type) {
        priceView.setRawInputType(type);
    }

    public void setTitlePadding(int i) {
        // Sets the start padding only; the other three sides become 0.
        this.titleView.setPadding(i, 0, 0, 0);
    }

    public void setTitleTextColor(int colorInt) {
        titleView.setTextColor(colorInt);
    }
}
