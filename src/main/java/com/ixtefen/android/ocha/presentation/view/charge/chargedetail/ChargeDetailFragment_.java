/*
 * Subclass of ChargeDetailFragment that supplies the ocha_view_charge_v2 layout when the
 * superclass returns none. Once the view exists, it calls initViewPager through the notifier
 * callback and binds no click listeners. onCreate registers the fragment with its own
 * OnViewChangedNotifier, and onViewCreated triggers it.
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

public final class ChargeDetailFragment_ extends ChargeDetailFragment
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> injectedComponents = new HashMap<>();

    private View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration inside injectArguments targets the current notifier, so this one is
        // installed first and the prior one is put back after super.onCreate.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewNotifier);

        injectArguments(savedInstanceState);
        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.ocha_view_charge_v2, container, false);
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
        // Fires onViewChanged only after super.onViewCreated, so initViewPager runs after the
        // superclass's own onViewCreated work.
        viewNotifier.notifyViewChanged(this);
    }

    private void injectArguments(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        initViewPager();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, since contentView is unset
        // then.
        return (null == contentView ? null : (T) contentView.findViewById(id));
    }
}
