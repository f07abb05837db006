/*
 * Builds a RoundingSettingView from the ocha_view_setting_rounding layout. The constructor
 * registers with a per-instance notifier, and the first onFinishInflate inflates and fires it.
 * onViewChanged then finds the mode and scale rows, makes them open their pickers, and calls
 * setupRoundingOptions.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Context;
import android.view.View;


import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoundingSettingViewImpl extends RoundingSettingView implements HasViews, OnViewChangedListener {
    private boolean injected = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    /**
     * create calls onFinishInflate itself, since views constructed in code never receive it from
     * LayoutInflater.
     */
    public static RoundingSettingView create(Context context) {
        RoundingSettingViewImpl view = new RoundingSettingViewImpl(context);
        view.onFinishInflate();
        return view;
    }

    public RoundingSettingViewImpl(Context context) {
        super(context);
        injectDependencies();
    }

    /**
     * The injector is current only for the registration call, and the earlier notifier is restored
     * afterwards.
     */
    private void injectDependencies() {
        OnViewChangedNotifier current = OnViewChangedNotifier.replaceNotifier( injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier( current);
    }

    @Override
    public void onFinishInflate() {
        // Skipped after the first call, so the layout is never inflated twice into the same view.
        if (!injected) {
            injected = true;
            inflate(getContext(), R.layout.ocha_view_setting_rounding, this);
            injector.notifyViewChanged( this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int resId) {
        return findViewById(resId);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Both rows are looked up before any listener or label setup, because the steps that
        // follow use them.
        roundingModeRow = (OcTitleContentRowView) finder.internalFindViewById(R.id.oc_row_rounding_mode);
        roundingScaleRow = (OcTitleContentRowView) finder.internalFindViewById(R.id.oc_row_rounding_scale);
        if (roundingModeRow != null) {
            roundingModeRow.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RoundingSettingViewImpl.this.showRoundingModePicker();
                }
            });
        }
        if (roundingScaleRow != null) {
            roundingScaleRow.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RoundingSettingViewImpl.this.showRoundingScalePicker();
                }
            });
        }
        // setupRoundingOptions comes after the lookups because it hides roundingScaleRow and fills
        // the label lists that the rows display.
        setupRoundingOptions();
    }
}
