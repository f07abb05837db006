/*
 * Builds the AirpayPendingView variant that uses the ocha_view_airpay_tc_pending layout. The
 * constructor registers the view on its own notifier. onFinishInflate inflates the layout once and
 * fires that notifier, whose only effect is onViewChanged calling bindContent, so content is bound
 * right after inflation. The factory triggers this by calling onFinishInflate on the new view.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Context;
import android.view.View;


import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AirpayTcPendingView extends AirpayPendingView implements HasViews, OnViewChangedListener {
    private boolean inflated = false;
    private final OnViewChangedNotifier presenterBinder = new OnViewChangedNotifier();

    @Override
    public void onFinishInflate() {
        // Once set, the flag stops later calls from re-inflating and re-binding;
        // super.onFinishInflate still runs every time.
        if (!this.inflated) {
            this.inflated = true;
            View.inflate(getContext(), R.layout.ocha_view_airpay_tc_pending, this);
            this.presenterBinder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        bindContent();
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    public static AirpayPendingView createAirpayTcPendingView(Context context) {
        AirpayTcPendingView airpayTcPendingView = new AirpayTcPendingView(context);
        airpayTcPendingView.onFinishInflate();
        return airpayTcPendingView;
    }

    public AirpayTcPendingView(Context context) {
        super(context);
        initPresenter();
    }

    private void initPresenter() {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.presenterBinder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }
}
