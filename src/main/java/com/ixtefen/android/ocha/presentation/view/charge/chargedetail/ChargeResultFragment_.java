/*
 * Subclass of ChargeResultFragment that inflates ocha_view_charge_result when the superclass
 * provides no view. After the view is created, it binds the tips button to applyChangeAmount and
 * then calls initListeners. The binding runs through an OnViewChangedNotifier that the fragment
 * joins in onCreate. onViewCreated fires that notifier, passing this fragment as the view finder.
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

public final class ChargeResultFragment_ extends ChargeResultFragment
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> injectedComponents = new HashMap<>();

    private View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap scopes registration: while viewNotifier is current, injectArguments adds this
        // fragment to it. Putting the previous notifier back keeps viewNotifier from collecting
        // unrelated listeners.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewNotifier);

        injectArguments(savedInstanceState);
        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (null == contentView) {
            // Used only as a fallback; attachToRoot is false because the fragment framework
            // attaches the returned view to container.
            contentView = inflater.inflate(R.layout.ocha_view_charge_result, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released so the fragment does not keep a reference to the destroyed view.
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
            View view = viewFinder.internalFindViewById(R.id.oc_btn_all_charge_for_tips);
            if (null != view) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ChargeResultFragment_.this.applyChangeAmount();
                    }

                });
            }
        }
        // initListeners is called even when the tips button is absent, and always after that
        // button's listener is set.
        initListeners();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (null == contentView ? null : (T) contentView.findViewById(id));
    }
}
