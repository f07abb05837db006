/*
 * Subclass of ChargeByAirpayFragment that inflates the Airpay charge layout when needed. Once the
 * view exists, it wires three tabs to selectStaticPayment, selectDynamicPayment and
 * selectBscPayment before calling setupPager. The wiring is driven by an OnViewChangedNotifier:
 * onCreate registers the fragment with it, onViewCreated fires it, and onViewChanged receives this
 * fragment as the view finder. Each lookup searches contentView.
 */
package com.ixtefen.android.ocha.presentation.view.charge.chargedetail.airpay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChargeByAirpayFragment_ extends ChargeByAirpayFragment
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> injectedComponents = new HashMap<>();

    private View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing viewNotifier as current makes the registration in injectArguments attach to
        // it. The earlier notifier is restored after super.onCreate returns.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewNotifier);

        injectArguments(savedInstanceState);
        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (null == contentView) {
            // Used only if super.onCreateView returns null; attachToRoot is false because the
            // fragment system adds the view.
            contentView = inflater.inflate(R.layout.ocha_view_charge_by_airpay, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewNotifier.notifyViewChanged(this);
    }

    private void injectArguments(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        {
            // All three lookups happen before any binding. Each tab is bound independently, so a
            // tab missing from the layout leaves the other two working.
            View view = viewFinder.internalFindViewById(R.id.oc_csb_static_tab);
            View view2 = viewFinder.internalFindViewById(R.id.oc_csb_dynamic_tab);
            View view3 = viewFinder.internalFindViewById(R.id.oc_bsc_tab);
            if (null != view) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ChargeByAirpayFragment_.this.selectStaticPayment();
                    }

                });
            }
            if (null != view2) {
                view2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ChargeByAirpayFragment_.this.selectDynamicPayment();
                    }

                });
            }
            if (null != view3) {
                view3.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ChargeByAirpayFragment_.this.selectBscPayment();
                    }

                });
            }
        }
        // Runs on each onViewChanged call after the tab listeners are set, whether or not any tab
        // was found.
        setupPager();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null outside the window between onCreateView and onDestroyView. The result is
        // cast unchecked to the caller's type.
        return (null == contentView ? null : (T) contentView.findViewById(id));
    }
}
