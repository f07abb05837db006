/*
 * Builds a ServiceChargeSettingView from the ocha_view_setting_service_charge layout. The
 * constructor registers with a per-instance notifier, and the first onFinishInflate inflates the
 * layout and fires it. onViewChanged then looks up the switch, percentage field and pricing row,
 * wires the row's click to the price-type picker, and calls setupViews.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;


import com.ixtefen.android.ocha.commonui.widget.OcPercentageEditText;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ServiceChargeSettingViewImpl extends ServiceChargeSettingView implements HasViews, OnViewChangedListener {
    private boolean injected = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    /**
     * create calls onFinishInflate because a view made in code does not get that callback from an
     * inflater.
     */
    public static ServiceChargeSettingView create(Context context) {
        ServiceChargeSettingViewImpl view = new ServiceChargeSettingViewImpl(context);
        view.onFinishInflate();
        return view;
    }

    public ServiceChargeSettingViewImpl(Context context) {
        super(context);
        injectDependencies();
    }

    /**
     * The injector is made current only while this view registers, and the previous notifier is
     * restored afterwards.
     */
    private void injectDependencies() {
        OnViewChangedNotifier current = OnViewChangedNotifier.replaceNotifier( injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier( current);
    }

    @Override
    public void onFinishInflate() {
        // The injected flag limits inflation and notification to the first call.
        if (!injected) {
            injected = true;
            inflate(getContext(), R.layout.ocha_view_setting_service_charge, this);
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
        this.enabledSwitch = (SwitchCompat) finder.internalFindViewById(R.id.oc_switch_active);
        this.percentageInput = (OcPercentageEditText) finder.internalFindViewById(R.id.oc_edit_service_charge_percentage);
        priceTypeRow = (OcTitleContentRowView) finder.internalFindViewById(R.id.oc_row_item_pricing);
        // Only the pricing row gets a click listener; the switch and percentage listeners are
        // added in setupViews.
        if (priceTypeRow != null) {
            priceTypeRow.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ServiceChargeSettingViewImpl.this.showPriceTypePicker();
                }
            });
        }
        // setupViews runs last because it uses all three widgets looked up above.
        setupViews();
    }
}
