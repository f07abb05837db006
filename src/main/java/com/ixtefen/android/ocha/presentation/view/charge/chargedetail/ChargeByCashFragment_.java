/*
 * Subclass of ChargeByCashFragment that wires its views through the AndroidAnnotations notifier.
 * onCreate registers the fragment with its own OnViewChangedNotifier, and onCreateView supplies
 * the layout. onViewCreated then fires the notifier, which calls onViewChanged to bind the confirm
 * button and run initKeyboard. contentView holds the root between onCreateView and onDestroyView
 * and backs every lookup.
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

public final class ChargeByCashFragment_ extends ChargeByCashFragment
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> injectedComponents = new HashMap<>();

    private View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewNotifier the current notifier so the registration in injectArguments lands on
        // it. The previous notifier is restored after super.onCreate, so other components register
        // elsewhere.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewNotifier);

        injectArguments(savedInstanceState);
        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (null == contentView) {
            // The layout is inflated only when the superclass supplies no view. attachToRoot is
            // false because the fragment system adds the view to container itself.
            contentView = inflater.inflate(R.layout.ocha_view_charge_by_cash, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that lookups return null once the view is gone.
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
            View view = viewFinder.internalFindViewById(R.id.oc_btn_confirm);
            if (null != view) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ChargeByCashFragment_.this.onConfirmPaymentClicked();
                    }

                });
            }
        }
        // Runs after the click binding; a missing confirm button skips the listener but not this
        // call.
        initKeyboard();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (null == contentView ? null : (T) contentView.findViewById(id));
    }
}
