/*
 * Subclass of OrderItemView that inflates ocha_view_order_item into itself and assigns the four
 * parent fields from it. The constructor registers this view with its own notifier; create then
 * calls onFinishInflate, which inflates the layout once and notifies that notifier so
 * onViewChanged finds each child by id. Calling bindItem before onFinishInflate has run would meet
 * null fields.
 */
package com.ixtefen.android.ocha.presentation.view.order.view;

import android.content.Context;
import android.view.View;


import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderItemView_ extends OrderItemView
    implements HasViews, OnViewChangedListener {

    private boolean initialized = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OrderItemView_(Context context) {
        super(context);
        init_();
    }

    private void init_() {
        // The previous global notifier is restored right after registration, so this view listens
        // only to its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static OrderItemView create(Context context) {
        OrderItemView_ view = new OrderItemView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        // Guarded so a second onFinishInflate call neither adds the layout again nor reassigns the
        // fields.
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.ocha_view_order_item, this);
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
        excludedTagView = hasViews.internalFindViewById(R.id.oc_point_excluded_tag);
        contentView = hasViews.internalFindViewById(R.id.oc_text_row_content);
    }
}
