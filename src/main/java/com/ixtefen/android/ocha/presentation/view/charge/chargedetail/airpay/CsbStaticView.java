/*
 * Airpay static QR reference panel built like the other run-time inflated panels: the constructor
 * registers it with its own notifier, createView triggers onFinishInflate to inflate the layout
 * once and notify, and onViewChanged binds the confirm-payment button to submitReference.
 * configureReferenceInput is called last, so it works on the inflated layout and runs whether or
 * not the button was found.
 */
package com.ixtefen.android.ocha.presentation.view.charge.chargedetail.airpay;

import android.content.Context;
import android.view.View;

import com.ochapos.th.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CsbStaticView extends ChargeReferenceView implements HasViews, OnViewChangedListener {
    private boolean inflated;
    private final OnViewChangedNotifier injector;

    public CsbStaticView(Context context) {
        super(context);
        this.inflated = false;
        this.injector = new OnViewChangedNotifier();
        this.bindInjector();
    }

    public static ChargeReferenceView createView(Context context) {
        CsbStaticView view = new CsbStaticView(context);
        view.onFinishInflate();
        return view;
    }

    /**
     * Registration goes to whichever notifier is current, so this view's notifier is swapped in
     * briefly and the previous one restored afterwards.
     */
    private void bindInjector() {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View confirmPaymentButton = hasViews.internalFindViewById(R.id.oc_btn_confirm_payment);
        if(confirmPaymentButton != null) {
            confirmPaymentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CsbStaticView.this.submitReference();
                }
            });
        }

        this.configureReferenceInput();
    }

    @Override
    public void onFinishInflate() {
        // Guards against a second inflation and notification when onFinishInflate is called again;
        // super.onFinishInflate runs on every call.
        if(!this.inflated) {
            this.inflated = true;
            CsbStaticView.inflate(this.getContext(), R.layout.ocha_view_charge_airpay_csb_static, this);
            this.injector.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }
}
