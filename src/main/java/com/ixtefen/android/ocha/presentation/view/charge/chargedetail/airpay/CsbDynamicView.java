/*
 * Airpay dynamic QR panel built like the other run-time inflated panels: the constructor registers
 * it with its own notifier, createView triggers onFinishInflate to inflate the layout once and
 * notify, and onViewChanged binds the print-on-bill button to printQrOnBill. resetPaymentType is
 * called last in onViewChanged, so it runs only after the layout exists and runs even when the
 * button id is missing.
 */
package com.ixtefen.android.ocha.presentation.view.charge.chargedetail.airpay;

import android.content.Context;
import android.view.View;

import com.ochapos.th.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CsbDynamicView extends AirpayStaticView implements HasViews, OnViewChangedListener {
    private boolean inflated;
    private final OnViewChangedNotifier injector;

    public CsbDynamicView(Context context) {
        super(context);
        this.inflated = false;
        this.injector = new OnViewChangedNotifier();
        this.bindInjector();
    }

    public static AirpayStaticView createView(Context context) {
        CsbDynamicView view = new CsbDynamicView(context);
        view.onFinishInflate();
        return view;
    }

    /**
     * Registration goes to whichever notifier is current, so this view's own notifier is swapped
     * in briefly and the previous one restored afterwards.
     */
    private void bindInjector() {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View button = hasViews.internalFindViewById(R.id.oc_btn_print_qr_on_bill);
        if(button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CsbDynamicView.this.printQrOnBill();
                }
            });
        }

        this.resetPaymentType();
    }

    @Override
    public void onFinishInflate() {
        // Guards against inflating and notifying again if onFinishInflate is called more than
        // once; super.onFinishInflate still runs every time.
        if(!this.inflated) {
            this.inflated = true;
            CsbDynamicView.inflate(this.getContext(), R.layout.ocha_view_charge_airpay_csb_dynamic, this);
            this.injector.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }
}
