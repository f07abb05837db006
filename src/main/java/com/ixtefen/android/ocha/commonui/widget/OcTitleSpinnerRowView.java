/*
 * A row with a title label, a Spinner and an optional divider, configured from the
 * OcTitleSpinnerRowView attributes. setEnabled sets the spinner's look as well as its state by
 * swapping its background and end padding. The constructor calls it last, so the initial look
 * matches the enabled attribute. Options and the selection listener are supplied later through
 * setItems, and setSelection indexes into the adapter that setItems installs.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import app.dimen.DimenConstants;
import com.ochapos.th.R;

/**
 * The type Oc title spinner row view.
 */
public class OcTitleSpinnerRowView extends RelativeLayout {

    private TextView titleView;
    private Spinner spinner;
    private View divider;

    public OcTitleSpinnerRowView(Context context,
        @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OcTitleSpinnerRowView(Context context,
        @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.oc_title_spinner_row_view, this);

        titleView = findViewById(R.id.tv_title);
        spinner = findViewById(R.id.spinner);
        divider = findViewById(R.id.divider);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.OcTitleSpinnerRowView);
        setTitle(a.getString(R.styleable.OcTitleSpinnerRowView_title));
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
            a.getDrawable(R.styleable.OcTitleSpinnerRowView_titleDrawable), null);
        setTitlePadding(a.getDimensionPixelSize(R.styleable.OcTitleSpinnerRowView_titlePadding, 0));

        // The divider is hidden unless showDivider is true; GONE also removes its space from the
        // layout.
        divider.setVisibility(a.getBoolean(R.styleable.OcTitleSpinnerRowView_showDivider, false) ? VISIBLE : GONE);

        setEnabled(a.getBoolean(R.styleable.OcTitleSpinnerRowView_enabled, true));

        a.recycle();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.titleView.setEnabled(enabled);
        this.spinner.setEnabled(enabled);
        // An enabled spinner gets the bg_spinner background plus end padding of dp10 * 3; a
        // disabled spinner loses both, so its selected value moves flush to the row's end.
        if (enabled) {
            this.spinner.setBackgroundResource(R.drawable.bg_spinner);
            this.spinner.setPadding(0, 0, DimenConstants.dp10 * 3, 0);
        } else {
            this.spinner.setBackgroundResource(0);
            this.spinner.setPadding(0, 0, 0, 0);
        }
    }

    public void setTitle(CharSequence title) {
        this.titleView.setText(title);
    }

    public void setTitle(@StringRes int resId) {
        this.titleView.setText(resId);
    }

    public void setTitlePadding(int i) {
        this.titleView.setPadding(i, 0, 0, 0);
    }

    public void setTitleTextColor(int colorInt) {
        titleView.setTextColor(colorInt);
    }

    public void setItems(String[] content,
        AdapterView.OnItemSelectedListener listener) {
        // An anonymous ArrayAdapter subclass restyles the platform item layouts; both overrides
        // cast the returned view to TextView, which holds for simple_spinner_item and the
        // CheckedTextView of simple_spinner_dropdown_item.
        ArrayAdapter<String> adapter =
            new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, content) {
                @Override
                public View getDropDownView(int position, @Nullable View convertView,
                    @NonNull ViewGroup parent) {
                    // Drop-down rows use centered 16sp text, at least dp50 wide, colored from the
                    // spinner_text state list.
                    TextView v = (TextView) super.getDropDownView(position, convertView, parent);
                    v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    v.setTextColor(
                        ContextCompat.getColorStateList(v.getContext(), R.color.spinner_text));
                    v.setGravity(Gravity.CENTER);
                    v.setMinWidth(DimenConstants.dp50);
                    return v;
                }

                @Override
                @NonNull
                public View getView(int position, @Nullable View convertView,
                    @NonNull ViewGroup parent) {
                    TextView v = (TextView) super.getView(position, convertView, parent);
                    // Duplicating the parent's state makes the spinner_text color state list
                    // follow the Spinner's own state, such as disabled, rather than the item
                    // view's.
                    v.setDuplicateParentStateEnabled(true);
                    v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    v.setTextColor(
                        ContextCompat.getColorStateList(v.getContext(), R.color.spinner_text));
                    v.setGravity(Gravity.RIGHT);
                    v.setMinWidth(DimenConstants.dp50);
                    // Zero padding with right gravity keeps the shown value aligned against the
                    // end padding set in setEnabled.
                    v.setPadding(0, 0, 0, 0);
                    return v;
                }
            };
        // The drop-down layout is set separately because the layout given to the constructor
        // serves only the collapsed view.
        adapter.setDropDownViewResource(
            android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(listener);
    }

    public void setSelection(int position) {
        // position indexes the array last passed to setItems, for example 0 for its first entry.
        spinner.setSelection(position);
    }
}
