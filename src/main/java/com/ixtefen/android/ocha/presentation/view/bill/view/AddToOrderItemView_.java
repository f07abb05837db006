/*
 * Adds view lookup to AddToOrderItemView. create builds the row and calls onFinishInflate, which
 * inflates the cart-item layout into this view once and then notifies onViewChanged to assign the
 * child view fields. The constructor registers the row on a notifier owned by this instance, so
 * the notification reaches only this row.
 */
package com.ixtefen.android.ocha.presentation.view.bill.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;


import com.ixtefen.android.ocha.commonui.widget.OcPriceTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddToOrderItemView_ extends AddToOrderItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Stops the layout from being inflated twice if onFinishInflate is called again, which would
     * add a second copy of the children.
     */
    private boolean injected = false;
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public AddToOrderItemView_(Context context) {
        super(context);
        init();
    }

    /**
     * Build rows here rather than with the constructor. A row made with new alone has no children
     * and null view fields until onFinishInflate runs.
     */
    public static AddToOrderItemView create(Context context) {
        AddToOrderItemView_ instance = new AddToOrderItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init() {
        // The current notifier is swapped out and then restored, so the registration lands only on
        // viewInjector.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        title = (TextView) finder.internalFindViewById(R.id.oc_text_bill_item_title);
        quantity = (TextView) finder.internalFindViewById(R.id.oc_text_bill_tem_quantity);
        price = (OcPriceTextView) finder.internalFindViewById(R.id.oc_text_bill_item_price);
        priceName = (OcTextView) finder.internalFindViewById(R.id.oc_text_bill_item_price_name);
        weight = (OcTextView) finder.internalFindViewById(R.id.oc_text_bill_item_weight);
        modifier = (OcTextView) finder.internalFindViewById(R.id.oc_text_bill_item_modifier);
        note = (OcTextView) finder.internalFindViewById(R.id.oc_text_bill_item_note);
    }

    @Override
    public void onFinishInflate() {
        // inflate and bind only once
        if (!injected) {
            injected = true;
            // Inflation must come before the notification, otherwise onViewChanged finds no
            // children and leaves the fields null.
            inflate(getContext(), R.layout.ocha_cart_item_list_item_view, this);
            viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
