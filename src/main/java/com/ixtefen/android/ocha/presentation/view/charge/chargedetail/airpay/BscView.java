/*
 * Airpay scan panel that inflates its own layout and wires its buttons at run time. The
 * constructor registers the view with a private OnViewChangedNotifier; createView then calls
 * onFinishInflate, which inflates the layout once and fires that notifier. onViewChanged then
 * hooks the back, cancel and refresh buttons to handleBack, releasePresenter and refreshPresenter,
 * and finally calls initScannerMode, so that call always sees an inflated layout.
 */
package com.ixtefen.android.ocha.presentation.view.charge.chargedetail.airpay;

import android.content.Context;
import android.view.View;

import com.ochapos.th.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BscView extends AirpayQrScanView implements HasViews, OnViewChangedListener {
    private boolean inflated;
    private final OnViewChangedNotifier injector;

    public BscView(Context context) {
        super(context);
        this.inflated = false;
        this.injector = new OnViewChangedNotifier();
        this.bindInjector();
    }

    public static AirpayQrScanView createView(Context context) {
        BscView view = new BscView(context);
        view.onFinishInflate();
        return view;
    }

    /**
     * Makes this view's notifier the current one just long enough to register itself, then
     * restores the previous notifier so views registering afterwards are not attached to this one.
     */
    private void bindInjector() {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View button = hasViews.internalFindViewById(R.id.oc_btn);
        View cancelButton = hasViews.internalFindViewById(R.id.oc_btn_cancel);
        View refreshButton = hasViews.internalFindViewById(R.id.oc_btn_refresh);
        // A layout without one of these ids leaves that button unbound instead of failing;
        // initScannerMode still runs.
        if(button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BscView.this.handleBack();
                }
            });
        }

        if(cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BscView.this.releasePresenter();
                }
            });
        }

        if(refreshButton != null) {
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BscView.this.refreshPresenter();
                }
            });
        }

        this.initScannerMode();
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a repeated onFinishInflate call from inflating the layout a second time
        // and rebinding the listeners, while the superclass hook still runs on every call.
        if(!this.inflated) {
            this.inflated = true;
            BscView.inflate(this.getContext(), R.layout.ocha_view_charge_airpay_bsc, this);
            this.injector.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }
}
