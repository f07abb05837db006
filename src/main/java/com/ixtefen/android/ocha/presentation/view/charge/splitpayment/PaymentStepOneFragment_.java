/*
 * Provides the view binding for PaymentStepOneFragment through AndroidAnnotations. It inflates the
 * step-one layout when the base class supplies no view. Once the view is created, it looks up the
 * four views by id, connects the split button to onSplitButtonClick and then calls
 * setupRecyclerViews. onDestroyView clears every view reference so that the next view is bound
 * afresh.
 */
package com.ixtefen.android.ocha.presentation.view.charge.splitpayment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;


import com.ixtefen.android.ocha.commonui.widget.OcSectionView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaymentStepOneFragment_ extends PaymentStepOneFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> componentCache = new HashMap<>();
    private View rootView;

    @Override
    public void onViewChanged(HasViews finder) {
        // The lookups go through internalFindViewById, so they resolve against rootView and give
        // null if it is not set.
        mUnpaidOrderRecycler = ((RecyclerView) finder.internalFindViewById(R.id.oc_recyclerview_unpaid_order));
        mPaidOrderSection = ((OcSectionView) finder.internalFindViewById(R.id.oc_section_paid_order));
        mPaidOrderRecycler = ((RecyclerView) finder.internalFindViewById(R.id.oc_recyclerview_paid_order));
        mSplitPaymentButton = ((OcTextView) finder.internalFindViewById(R.id.oc_btn_split_payment));
        if(mSplitPaymentButton != null) {
            mSplitPaymentButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onSplitButtonClick();
                }
            });
        }
        // This runs after the recyclers are assigned, because setupRecyclerViews uses them to
        // create and attach both adapters.
        setupRecyclerViews();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // This fragment is registered on its own notifier while the base onCreate runs, and the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectDependencies(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        rootView = super.onCreateView(layoutinflater, viewgroup, bundle);
        // The step-one layout is inflated only when the base class returned no view.
        if(rootView == null)
            rootView = layoutinflater.inflate(R.layout.ocha_view_split_payment_step1, viewgroup, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references means code running between views finds null fields instead of
        // views from the destroyed layout.
        rootView = null;
        mUnpaidOrderRecycler = null;
        mPaidOrderSection = null;
        mPaidOrderRecycler = null;
        mSplitPaymentButton = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Firing the notifier here calls onViewChanged, which binds views that exist only after
        // onCreateView has returned.
        injector.notifyViewChanged(this);
    }

    private void injectDependencies(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        // Lookups give null before onCreateView and after onDestroyView.
        if(rootView == null)
            return null;
        else
            return rootView.findViewById(i);
    }

}
