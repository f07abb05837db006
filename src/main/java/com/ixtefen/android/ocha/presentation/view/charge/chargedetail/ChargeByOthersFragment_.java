/*
 * Subclass of ChargeByOthersFragment whose lifecycle overrides feed an OnViewChangedNotifier. The
 * fragment registers itself during onCreate and the notifier fires from onViewCreated.
 * onViewChanged then hooks the confirm-payment button to submitInput and calls setupEWalletInput.
 * Lookups go through contentView, which exists only between onCreateView and onDestroyView.
 */
package com.ixtefen.android.ocha.presentation.view.charge.chargedetail;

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

public final class ChargeByOthersFragment_ extends ChargeByOthersFragment
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> injectedComponents = new HashMap<>();

    private View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily swaps in this fragment's notifier, because injectArguments registers against
        // whichever notifier is current. Restoring the old one afterward keeps later registrations
        // off this fragment.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewNotifier);

        injectArguments(savedInstanceState);
        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.ocha_view_charge_others, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root here makes internalFindViewById return null until the next
        // onCreateView.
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
            View view = viewFinder.internalFindViewById(R.id.oc_btn_confirm_payment);
            if (null != view) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Each tap calls submitInput; the listener is attached only if the layout
                        // contains the button.
                        ChargeByOthersFragment_.this.submitInput();
                    }

                });
            }
        }
        setupEWalletInput();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the caller's expected view type must match the inflated view, or
        // a ClassCastException is raised where the result is assigned.
        return (null == contentView ? null : (T) contentView.findViewById(id));
    }
}
