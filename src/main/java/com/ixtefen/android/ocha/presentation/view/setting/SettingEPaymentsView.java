/*
 * Builds the e-payment settings view in code and binds its child views. create constructs the
 * view, whose constructor registers it with its own OnViewChangedNotifier, and then calls
 * onFinishInflate. That call inflates the layout once and fires the notifier, so onViewChanged
 * assigns the switch, icon and section fields inherited from EWalletSettingView. setupViews is
 * called only after every one of those fields is assigned.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;


import com.ixtefen.android.ocha.commonui.widget.OcSectionView;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingEPaymentsView extends EWalletSettingView implements HasViews, OnViewChangedListener {
    private boolean alreadyInflated = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public SettingEPaymentsView(Context context) {
        super(context);
        initInjection();
    }

    /**
     * Use this factory rather than the constructor: the constructor inflates nothing, so
     * onFinishInflate is called by hand to inflate and bind before the view is returned.
     */
    public static EWalletSettingView create(Context context) {
        SettingEPaymentsView instance = new SettingEPaymentsView(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The swap makes the registration land on this view's injector rather than on whichever
     * notifier is current, and the previous notifier is restored straight after for other views.
     */
    private void initInjection() {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // Each lookup returns null if the layout lacks the id, and the cast throws
        // ClassCastException if an id points to a view of another type.
        eWalletSwitch = (SwitchCompat) viewFinder.internalFindViewById(R.id.csb_dynamic_switch);
        eWalletIcon = (ImageView) viewFinder.internalFindViewById(R.id.csb_dynamic_img);
        customerQrSwitch = (SwitchCompat) viewFinder.internalFindViewById(R.id.bsc_switch);
        customerQrIcon = (ImageView) viewFinder.internalFindViewById(R.id.bsc_img);
        sectionView = (OcSectionView) viewFinder.internalFindViewById(R.id.oc_airpay_payment_mode_section);
        walletIcon = (ImageView) viewFinder.internalFindViewById(R.id.csb_static_img);
        setupViews();
    }

    @Override
    public void onFinishInflate() {
        // inflate the layout only once, then let the injector bind the views
        if (!alreadyInflated) {
            alreadyInflated = true;
            View.inflate(getContext(), R.layout.ocha_view_setting_e_payments, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
