/*
 * Subclass of OrderDetailView that inflates ocha_view_detail_item into itself and assigns the
 * parent's view fields. create builds the view and calls onFinishInflate directly, which inflates
 * once behind the initialized flag and then notifies the listener registered at construction, this
 * same view, so onViewChanged can look up each child. Building the view with the constructor alone
 * would leave those fields null until onFinishInflate runs.
 */
package com.ixtefen.android.ocha.presentation.view.order.view;

import android.content.Context;
import android.view.View;


import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderDetailView_ extends OrderDetailView
    implements HasViews, OnViewChangedListener {

    private boolean initialized = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OrderDetailView_(Context context) {
        super(context);
        init_();
    }

    private void init_() {
        // The notifier is swapped in only long enough to register this view as its listener, then
        // the previous global notifier is put back so other views are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static OrderDetailView create(Context context) {
        OrderDetailView_ view = new OrderDetailView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes any later onFinishInflate call skip inflating the layout again and
        // reassigning the fields.
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.ocha_view_detail_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = hasViews.internalFindViewById(R.id.oc_text_row_title);
        quantityView = hasViews.internalFindViewById(R.id.oc_text_row_quantity);
        amountView = hasViews.internalFindViewById(R.id.oc_text_row_amount);
        dividerView = hasViews.internalFindViewById(R.id.oc_row_divider);
    }

}
