/*
 * A row pairing a title label with a SwitchCompat, configured from the OcTitleSwitchRowView
 * attributes for title, initial checked state, clickability and title size. Checked state is read
 * and written through the switch itself, and a listener registered with setSwitchListener receives
 * its changes.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.SwitchCompat;

import com.ochapos.th.R;

/**
 * The type Oc title switch row view.
 */
public class OcTitleSwitchRowView extends RelativeLayout {

    private TextView titleView;
    private SwitchCompat switchView;

    public OcTitleSwitchRowView(Context context,
        @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OcTitleSwitchRowView(Context context,
        @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.oc_title_switch_row_view, this);

        titleView = findViewById(R.id.tv_title);
        switchView = findViewById(R.id.switch_button);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.OcTitleSwitchRowView);
        setTitle(a.getString(R.styleable.OcTitleSwitchRowView_title));
        // The initial value is set during construction, before a caller can register a listener
        // through setSwitchListener.
        switchView.setChecked(a.getBoolean(R.styleable.OcTitleSwitchRowView_checked, false));

        // A clickable attribute of false turns off clicks and both focus flags on the switch, so
        // the user cannot toggle it directly while setChecked still changes it; setInteractive
        // sets the same three flags at runtime.
        if (!a.getBoolean(R.styleable.OcTitleSwitchRowView_clickable, true)) {
            switchView.setClickable(false);
            switchView.setFocusable(false);
            switchView.setFocusableInTouchMode(false);
        }

        // titleSize is read in pixels and applied to the title only; 0 means the attribute is
        // absent, and the title keeps its layout size.
        int titleSize = a.getDimensionPixelSize(R.styleable.OcTitleSwitchRowView_titleSize, 0);
        if (titleSize != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }

        a.recycle();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling or disabling the row also reaches the switch and the title, so both reflect the
        // row's state.
        this.switchView.setEnabled(enabled);
        this.titleView.setEnabled(enabled);
    }

    public void setTitle(CharSequence title) {
        this.titleView.setText(title);
    }

    public void setTitle(@StringRes int resId) {
        this.titleView.setText(resId);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public void setInteractive(boolean interactive) {
        switchView.setClickable(interactive);
        switchView.setFocusable(interactive);
        switchView.setFocusableInTouchMode(interactive);
    }

    public void setSwitchListener(CompoundButton.OnCheckedChangeListener l) {
        switchView.setOnCheckedChangeListener(l);
    }
}
