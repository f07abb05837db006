/*
 * Builds the AirpayInfoView variant that uses the ocha_view_airpay_tc_info layout. The constructor
 * registers the view on its own notifier, and onFinishInflate inflates once and fires it.
 * onViewChanged then hooks the request button to onRequestClicked and calls bindContent. The
 * factory calls onFinishInflate directly because the view is created in code.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Context;
import android.view.View;


import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AirpayTcInfoView extends AirpayInfoView implements HasViews, OnViewChangedListener {
    private boolean inflated = false;
    private final OnViewChangedNotifier presenterBinder = new OnViewChangedNotifier();

    @Override
    public void onViewChanged(HasViews viewFinder) {
        View findView = viewFinder.internalFindViewById(R.id.requestButton);
        // The button is optional in the layout; without it, only bindContent runs.
        if (findView != null) {
            findView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AirpayTcInfoView.this.onRequestClicked();
                }
            });
        }
        bindContent();
    }

    @Override
    public void onFinishInflate() {
        // Guards against inflating the layout and notifying twice.
        if (!this.inflated) {
            this.inflated = true;
            View.inflate(getContext(), R.layout.ocha_view_airpay_tc_info, this);
            this.presenterBinder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    public static AirpayInfoView createAirpayTcInfoView(Context context) {
        AirpayTcInfoView airpayTcInfoView = new AirpayTcInfoView(context);
        airpayTcInfoView.onFinishInflate();
        return airpayTcInfoView;
    }

    public AirpayTcInfoView(Context context) {
        super(context);
        initPresenter();
    }

    private void initPresenter() {
        // Swaps in this view's notifier just long enough to register the view on it, then restores
        // the previous one.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.presenterBinder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }
}
