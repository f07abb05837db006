/*
 * Builds a form row from a title TextView with a dropdown indicator and an OcPriceEditText holding
 * the content. The constructor inflates the row's layout into this view, looks up both children,
 * and configures them from the OcDropdownRowView styleable attributes. Each public method then
 * forwards to one of the two children, and prices pass straight through to the price field.
 * setEnabled switches the row and both children together, while disableContent and enableContent
 * change only the content field.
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

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ochapos.th.R;

import java.math.BigDecimal;

public class OcDropdownPriceEditRowView extends RelativeLayout {

    private TextView titleView;

    private OcPriceEditText contentEditText;

    /**
     * Passes a defStyleAttr of 0, so only the XML attributes and the theme style the row.
     */
    public OcDropdownPriceEditRowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setContent(@StringRes int resId) {
        contentEditText.setText(resId);
    }

    public void setHint(@StringRes int resId) {
        contentEditText.setHint(resId);
    }

    public void setTitle(@StringRes int resId) {
        titleView.setText(resId);
    }

    /**
     * The constructor also calls this, after both children are found, to apply the oc_rv_enabled
     * attribute.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        titleView.setEnabled(enabled);
        contentEditText.setEnabled(enabled);
    }

    public OcDropdownPriceEditRowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout has to be inflated into this view first, because the findViewById calls below
        // search this view's children.
        inflate(context, R.layout.oc_item_dropdown_price_editrow, this);

        titleView = findViewById(R.id.oc_dropdown_title);
        contentEditText = findViewById(R.id.oc_edittext_content);
        // The row reuses the OcDropdownRowView attribute set, so it takes the same XML attributes
        // as the plain dropdown row.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.OcDropdownRowView);
        setTitle(ta.getString(R.styleable.OcDropdownRowView_oc_title));
        setContent(ta.getString(R.styleable.OcDropdownRowView_oc_content));
        contentEditText.setHint(ta.getString(R.styleable.OcDropdownRowView_oc_content_hint));

        if (ta.getBoolean(R.styleable.OcDropdownRowView_oc_bold, false)) {
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            contentEditText.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // If the attribute is absent, the input type falls back to plain text.
        contentEditText.setInputType(ta.getInt(R.styleable.OcDropdownRowView_oc_content_input_type, InputType.TYPE_CLASS_TEXT));
        // The default of -1 means "not set". Only positive values are applied, so 0 or -1 leaves
        // the field's own IME options in place.
        int oc_content_action_id = ta.getInt(R.styleable.OcDropdownRowView_oc_content_action_id, -1);
        if (oc_content_action_id > 0) {
            contentEditText.setImeOptions(oc_content_action_id);
        }

        // The indicator sits at the right end of the title, sized to its intrinsic bounds.
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdown_indicator, 0);

        // A missing padding attribute gives 0. setTitlePadding sets only the left padding and sets
        // the other three sides to zero.
        int title_padding_dimen = ta.getDimensionPixelSize(R.styleable.OcDropdownRowView_oc_title_padding, 0);
        setTitlePadding(title_padding_dimen);

        // Rows are enabled unless the XML sets this attribute to false.
        boolean isEnabled = ta.getBoolean(R.styleable.OcDropdownRowView_oc_rv_enabled, true);
        setEnabled(isEnabled);

        // Every attribute is read before this point, because the TypedArray must not be used after
        // it is recycled.
        ta.recycle();
    }

    public void addContentTextWatcher(TextWatcher watcher) {
        contentEditText.addTextChangedListener(watcher);
    }

    public void disableContent() {
        contentEditText.setEnabled(false);
    }

    public void enableContent() {
        contentEditText.setEnabled(true);
    }

    public void removeContentTextWatcher(TextWatcher watcher) {
        contentEditText.removeTextChangedListener(watcher);
    }

    /**
     * Surrounding whitespace is removed, so "  12 " comes back as "12".
     */
    public String getContent() {
        return contentEditText.getText().toString().trim();
    }

    public BigDecimal getPrice() {
        return contentEditText.getPrice();
    }

    public String getTitle() {
        return titleView.getText().toString().trim();
    }

    public void setContent(CharSequence content) {
        contentEditText.setText(content);
    }

    public void setContentTextColor(@ColorInt int color) {
        contentEditText.setTextColor(color);
    }

    public void setFocusChangeListener(OnFocusChangeListener listener) {

        contentEditText.setOnFocusChangeListener(listener);
    }

    public void setHint(CharSequence resId) {
        contentEditText.setHint(resId);
    }

    /**
     * The given filter replaces every filter already set on the content field, including any that
     * the price field set for itself.
     */
    public void setInputFilter(InputFilter inputFilter) {
        contentEditText.setFilters(new InputFilter[]{inputFilter});
    }

    /**
     * Only taps on the title reach this listener, not taps on the content field.
     */
    public void setOnDropdownClickListener(OnClickListener l) {
        titleView.setOnClickListener(l);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        contentEditText.setOnEditorActionListener(listener);
    }

    public void setPrice(BigDecimal price) {
        contentEditText.setPrice(price);
    }

    public void setRawInputType(int type) {
        contentEditText.setRawInputType(type);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Only the left padding is applied, and top, right and bottom are set to 0. A call of 16 gives
     * padding of (16, 0, 0, 0).
     */
    public void setTitlePadding(int padding) {
        titleView.setPadding(padding, 0, 0, 0);
    }

    public void setTitleTextColor(@ColorInt int color) {
        titleView.setTextColor(color);
    }
}
