/*
 * Builds a ready PickDiscountView in code. build constructs it and calls onFinishInflate by hand.
 * That call inflates the pair layout into this view once, then fills the six child fields through
 * onViewChanged. The constructor registers this view with its own notifier, making it current only
 * for that call, so the shared current notifier is left as it was.
 */
package com.ixtefen.android.ocha.presentation.view.item.choose;

import android.content.Context;
import android.view.View;

import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Discount pair view that inflates the pick pair layout and binds the views of its base class.
 */
public final class PickDiscountView_ extends PickDiscountView implements HasViews, OnViewChangedListener {
    private boolean initialized = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public PickDiscountView_(Context context) {
        super(context);
        // registerOnViewChangedListener adds to whichever notifier is current, so this one is made
        // current just for the call and the previous one is restored.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    public static PickDiscountView build(Context context) {
        PickDiscountView_ view = new PickDiscountView_(context);
        // A view made in code is not inflated from XML, so onFinishInflate would never run on its
        // own and the child fields would stay null.
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second onFinishInflate from inflating the layout again and adding
        // duplicate children.
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.ocha_item_pick_pair, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        pickItemLeft = viewFinder.internalFindViewById(R.id.oc_pick_item_left);
        pickItemRight = viewFinder.internalFindViewById(R.id.oc_pick_item_right);
        titleLeft = viewFinder.internalFindViewById(R.id.oc_text_title_left);
        titleRight = viewFinder.internalFindViewById(R.id.oc_text_title_right);
        priceLeft = viewFinder.internalFindViewById(R.id.oc_text_price_left);
        priceRight = viewFinder.internalFindViewById(R.id.oc_text_price_right);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
