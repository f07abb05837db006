/*
 * Inflates the rental layout into RentalView, wires its two buttons to onExtendPlanClick and
 * onBuyDeviceClick, and then calls initViews. The constructor registers the view with its own
 * notifier. onFinishInflate, called by builder or by the framework, inflates once and fires that
 * notifier, which runs onViewChanged.
 */
package com.ixtefen.android.ocha.presentation.view.purchase;

import android.content.Context;
import android.view.View;


import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RentalView_ extends RentalView
    implements HasViews, OnViewChangedListener {

    @Override
    public void onViewChanged(HasViews finder) {
        @SuppressWarnings("ConstantConditions")
        View view = finder.internalFindViewById(R.id.oc_extend_plan);
        // Each button is bound only if its id exists in the inflated layout.
        if (null != view) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RentalView_.this.onExtendPlanClick();
                }
            });
        }        @SuppressWarnings("ConstantConditions")
        View view1 = finder.internalFindViewById(R.id.oc_buy_device);
        if (null != view1) {
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RentalView_.this.onBuyDeviceClick();
                }
            });
        }

        initViews();
    }

    private boolean viewInflated = false;
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public RentalView_(Context context) {
        super(context);
        inject();
    }

    /**
     * Calls onFinishInflate itself because a view built in code does not get that callback from
     * the framework.
     */
    public static RentalView builder(Context context) {
        RentalView_ instance = new RentalView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void inject() {
        // The swap makes the registration land on this view's notifier and then restores whichever
        // notifier was current.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second inflate and a second onViewChanged when both builder and the
        // framework call this.
        if (!viewInflated) {
            viewInflated = true;
            inflate(getContext(), com.ochapos.th.R.layout.ocha_view_rental, this);
            viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) this.findViewById(id);
    }
}
