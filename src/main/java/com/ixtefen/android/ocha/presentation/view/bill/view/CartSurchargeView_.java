/*
 * Adds view lookup to CartSurchargeView. create builds the row and calls onFinishInflate, which
 * inflates the surcharge layout into it once and notifies onViewChanged to fill title, percent,
 * value and deleteButton. Registration goes to a notifier owned by this instance.
 */
package com.ixtefen.android.ocha.presentation.view.bill.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;


import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartSurchargeView_ extends CartSurchargeView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so a later call does not inflate a second set of children.
     */
    private boolean injected = false;
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public CartSurchargeView_(Context context) {
        super(context);
        init();
    }

    /**
     * Rows should be made here. The constructor alone leaves the view fields null until
     * onFinishInflate runs.
     */
    public static CartSurchargeView create(Context context) {
        CartSurchargeView_ instance = new CartSurchargeView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init() {
        // The previous notifier is put back after registering, so other objects keep theirs.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        title = (OcTextView) finder.internalFindViewById(R.id.oc_text_surcharge_title);
        percent = (OcTextView) finder.internalFindViewById(R.id.oc_text_surcharge_percent);
        value = (OcTextView) finder.internalFindViewById(R.id.oc_text_surcharge_value);
        deleteButton = (ImageView) finder.internalFindViewById(R.id.oc_btn_delete);
    }

    @Override
    public void onFinishInflate() {
        // inflate and bind only once
        if (!injected) {
            injected = true;
            inflate(getContext(), R.layout.ocha_item_cart_surcharge, this);
            // Runs after inflation, so the lookups find the new children.
            viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
