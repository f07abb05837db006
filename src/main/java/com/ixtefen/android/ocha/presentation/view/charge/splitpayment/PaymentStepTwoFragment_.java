/*
 * Provides the view binding for PaymentStepTwoFragment through AndroidAnnotations. It inflates the
 * step-two layout when the base class supplies no view. After the view is created, it looks up the
 * charge button, the list and the total row by id, connects the button to onChargeClick and calls
 * setupList. onDestroyView nulls these references.
 */
package com.ixtefen.android.ocha.presentation.view.charge.splitpayment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;


import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaymentStepTwoFragment_ extends PaymentStepTwoFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> componentCache = new HashMap<>();
    private View rootView;

    @Override
    public void onViewChanged(HasViews finder) {
        mChargeButton = (OcTextView)finder.internalFindViewById(R.id.oc_btn_charge);
        mItemList = (RecyclerView)finder.internalFindViewById(R.id.oc_recyclerview_payment);
        mTotalRow = (OcTitleContentRowView)finder.internalFindViewById(R.id.oc_row_total);
        if(mChargeButton != null)
            mChargeButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onChargeClick();
                }
            });
        // This runs after the three views are assigned, because setupList configures the list and
        // the total row.
        setupList();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // This fragment is registered on its own notifier only while the base onCreate runs, and
        // the earlier notifier is put back afterwards.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectDependencies(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        rootView = super.onCreateView(layoutinflater, viewgroup, bundle);
        // The step-two layout is used only when the base class returned no view.
        if(rootView == null)
            rootView = layoutinflater.inflate(R.layout.ocha_view_split_payment_step2, viewgroup, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        mChargeButton = null;
        mItemList = null;
        mTotalRow = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // onViewChanged is triggered here, after onCreateView has set rootView, so that the
        // lookups can find the views.
        injector.notifyViewChanged(this);
    }

    private void injectDependencies(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        // Lookups give null while no view exists, that is, before onCreateView or after
        // onDestroyView.
        if(rootView == null)
            return null;
        else
            return rootView.findViewById(i);
    }

}
