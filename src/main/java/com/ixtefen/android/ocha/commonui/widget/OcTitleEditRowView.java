/*
 * A row pairing a title label with an OcEditText content field, configured from the OcTitleRowView
 * attribute set that the price row also uses. The constructor inflates the layout and finds both
 * children, then reads attributes for title, content, hint, input type, IME options, length limit,
 * drawables, padding, enabled state and text size. Most later setters simply forward to the
 * content field. Bold styling is stored and applied only when the view is attached to a window.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ixtefen.android.ocha.commonui.helper.DigitCounter;

import com.ochapos.th.R;

/**
 * The type Oc title content row view.
 */
public class OcTitleEditRowView extends RelativeLayout {

    private TextView titleView;

    private OcEditText contentView;
    private boolean boldTitle;

    public OcTitleEditRowView(Context context,
        @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so it overrides a typeface set on the content field after
        // construction; when not bold, the content is reset to the default face while the title
        // keeps whatever face it had.
        if (boldTitle) {
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            contentView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            contentView.setTypeface(Typeface.DEFAULT);
        }
    }

    public OcTitleEditRowView(Context context,
        @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.oc_title_edit_row_view, this);

        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.et_content);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.OcTitleRowView);
        setTitle(a.getString(R.styleable.OcTitleRowView_title));
        setContent(a.getString(R.styleable.OcTitleRowView_content));
        contentView.setHint(a.getString(R.styleable.OcTitleRowView_hint));
        boldTitle = a.getBoolean(R.styleable.OcTitleRowView_bold, false);
        contentView.setInputType(a.getInt(R.styleable.OcTitleRowView_inputType, InputType.TYPE_CLASS_TEXT));
        contentView.setImeOptions(a.getInt(R.styleable.OcTitleRowView_imeOptions, EditorInfo.IME_ACTION_NEXT));
        // -1 marks an absent attribute, so no length filter is installed; any other value,
        // including 0, replaces the field's filters with a single MaxLengthFilter.
        int inputTextMaxLength = a.getInt(R.styleable.OcTitleRowView_maxLength, -1);
        if (inputTextMaxLength != -1) {
            setMaxInputLength(inputTextMaxLength);
        }
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
            a.getDrawable(R.styleable.OcTitleRowView_titleDrawable), null);
        setTitlePadding(a.getDimensionPixelSize(R.styleable.OcTitleRowView_titlePadding, 0));
        contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
            a.getBoolean(R.styleable.OcTitleRowView_showEndIcon, false) ? R.drawable.ic_row_end : 0, 0);

        // Must come after the inputType attribute is applied: a non-editable row overrides that
        // type with TYPE_NULL.
        if (!a.getBoolean(R.styleable.OcTitleRowView_editable, true)) {
            contentView.setInputType(InputType.TYPE_NULL);
        }

        // The setEnabled override forwards to both children, so it can run only once titleView and
        // contentView have been found.
        setEnabled(a.getBoolean(R.styleable.OcTitleRowView_enabled, true));

        // The textSize attribute is read in pixels and, when present (non-zero), sets the same
        // size on both the title and the content.
        int titleSize = a.getDimensionPixelSize(R.styleable.OcTitleRowView_textSize, 0);
        if (titleSize != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }

        // Recycled only after the last attribute read, since the array must not be used
        // afterwards.
        a.recycle();
    }

    public void setContent(CharSequence content) {
        this.contentView.setText(content);
    }

    public void setContent(@StringRes int resId) {
        this.contentView.setText(resId);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.titleView.setEnabled(enabled);
        this.contentView.setEnabled(enabled);
    }

    public void setHint(CharSequence hint) {
        this.contentView.setHint(hint);
    }

    public void setHint(@StringRes int resId) {
        this.contentView.setHint(resId);
    }

    public void setTitle(CharSequence title) {
        this.titleView.setText(title);
    }

    public void setTitle(@StringRes int resId) {
        this.titleView.setText(resId);
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        contentView.addTextChangedListener(textWatcher);
    }

    public void removeTextWatcher(TextWatcher textWatcher) {
        contentView.removeTextChangedListener(textWatcher);
    }

    public void moveCursorToEnd() {
        // Places the caret after the last character, for example at index 5 for the text "12345".
        contentView.setSelection(contentView.getText().length());
    }

    public String getContent() {
        // Strips leading and trailing whitespace, so "  abc " yields "abc" and a blank field
        // yields an empty string.
        return contentView.getText().toString().trim();
    }

    public OcEditText getContentView() {
        return contentView;
    }

    public void setContentEnable(boolean enable) {
        contentView.setEnabled(enable);
    }

    public void setContentTextColor(int colorInt) {
        contentView.setTextColor(colorInt);
    }

    public void setFocusChangeListener(OnFocusChangeListener l) {
        contentView.setOnFocusChangeListener(l);
    }

    public void setImeOptions(int imeOptions) {
        contentView.setImeOptions(imeOptions);
    }

    public void setInputFilter(InputFilter inputFilter) {
        // Replaces every filter on the field, including a length limit set through
        // setMaxInputLength or the maxLength attribute.
        contentView.setFilters(new InputFilter[]{inputFilter});
    }

    public void setInputFilters(InputFilter[] filters) {
        contentView.setFilters(filters);
    }

    public void setInputType(int inputType) {
        contentView.setInputType(inputType);
    }

    public void setKeyListener(DigitsKeyListener digitsKeyListener) {
        contentView.setKeyListener(digitsKeyListener);
    }

    public void setMaxInputLength(int maxLength) {
        // Like setInputFilter, this replaces the whole filter array, so a filter added earlier is
        // dropped.
        contentView.setFilters(new InputFilter[]{
            new DigitCounter.MaxLengthFilter(maxLength)
        });
    }

    public void setRawInputType(int type) {
        contentView.setRawInputType(type);
    }

    public void setTitlePadding(int i) {
        // Only the start padding is set; top, end and bottom are reset to 0.
        this.titleView.setPadding(i, 0, 0, 0);
    }

    public void setTitleTextColor(int colorInt) {
        titleView.setTextColor(colorInt);
    }
}
