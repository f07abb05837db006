/*
 * Builds an AirpayRequestView whose children come from the ocha_view_airpay_tc_request layout. The
 * constructor registers the view with its own OnViewChangedNotifier. The first onFinishInflate
 * then inflates the layout and fires that notifier, which reaches onViewChanged and so calls
 * bindContent on the parent class once the child views exist.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Context;
import android.view.View;


import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AirpayTcRequestView extends AirpayRequestView implements HasViews, OnViewChangedListener {
    private boolean injected = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    /**
     * create calls onFinishInflate itself because a view built in code, not inflated from XML,
     * never gets that callback from LayoutInflater.
     */
    public static AirpayRequestView create(Context context) {
        AirpayTcRequestView view = new AirpayTcRequestView(context);
        view.onFinishInflate();
        return view;
    }

    public AirpayTcRequestView(Context context) {
        super(context);
        injectDependencies();
    }

    private void injectDependencies() {
        OnViewChangedNotifier old = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(old);
    }

    @Override
    public void onFinishInflate() {
        // The injected flag lets a repeated onFinishInflate reach the parent without inflating the
        // layout a second time and duplicating the children.
        if (!injected) {
            injected = true;
            inflate(getContext(), R.layout.ocha_view_airpay_tc_request, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int resId) {
        return findViewById(resId);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        bindContent();
    }
}
