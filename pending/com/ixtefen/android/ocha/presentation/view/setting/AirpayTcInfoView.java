package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Context;
import android.view.View;

import binding.ViewFinder;
import binding.ViewInjectable;
import binding.ViewInjector;

import com.ochapos.th.R;

/**
 * Airpay T&C info view. It inflates its layout, wires the request button, then fills in the
 * content.
 */
public final class AirpayTcInfoView extends AirpayDynamicView implements ViewFinder, ViewInjectable {
    private boolean inflated = false;
    private final ViewInjector presenterBinder = new ViewInjector();

    @Override
    public void bindViews(ViewFinder viewFinder) {
        View findView = viewFinder.findView(R.id.btnRequest);
        if (findView != null) {
            findView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AirpayTcInfoView.this.onRequestClicked();
                }
            });
        }
        // Called after the listener is set, so the content is bound once the views exist.
        bindContent();
    }

    @Override
    public void onFinishInflate() {
        // Guard against inflating twice when both the factory and the framework call this method.
        if (!this.inflated) {
            this.inflated = true;
            View.inflate(getContext(), R.layout.ocha_view_airpay_tc_info, this);
            this.presenterBinder.bind(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T findView(int i) {
        return findViewById(i);
    }

    /**
     * Code-built instance, so the inflate and bind step is triggered by hand.
     */
    public static AirpayDynamicView createAirpayTcInfoView(Context context) {
        AirpayTcInfoView airpayTcInfoView = new AirpayTcInfoView(context);
        airpayTcInfoView.onFinishInflate();
        return airpayTcInfoView;
    }

    public AirpayTcInfoView(Context context) {
        super(context);
        initPresenter();
    }

    private void initPresenter() {
        // The previous injector is restored after registering so outer injection state is kept.
        ViewInjector previous = ViewInjector.attach(this.presenterBinder);
        ViewInjector.register(this);
        ViewInjector.attach(previous);
    }
}
