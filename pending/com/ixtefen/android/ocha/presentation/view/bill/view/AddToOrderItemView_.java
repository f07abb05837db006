package com.ixtefen.android.ocha.presentation.view.bill.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import binding.ViewFinder;
import binding.ViewInjectable;
import binding.ViewInjector;

import com.ixtefen.android.ocha.commonui.widget.OcPriceTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;

/**
 * Subclass that inflates its own layout and binds the view fields.
 */
public final class AddToOrderItemView_ extends AddToOrderItemView
        implements ViewFinder, ViewInjectable {

    private boolean injected = false;
    private final ViewInjector viewInjector = new ViewInjector();

    public AddToOrderItemView_(Context context) {
        super(context);
        init();
    }

    /**
     * onFinishInflate is called by hand because the view is built in code, not inflated from XML;
     * without this call the fields stay null.
     */
    public static AddToOrderItemView create(Context context) {
        AddToOrderItemView_ instance = new AddToOrderItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init() {
        // The own injector is made current only for registration, and the previous one is restored
        // right after.
        ViewInjector previousInjector = ViewInjector.replaceNotifier(viewInjector);
        ViewInjector.registerListener(this);
        ViewInjector.replaceNotifier(previousInjector);
    }

    @Override
    public void bindViews(ViewFinder finder) {
        title = (TextView) finder.findView(R.id.oc_text_bill_item_title);
        quantity = (TextView) finder.findView(R.id.oc_text_bill_tem_quantity);
        price = (OcPriceTextView) finder.findView(R.id.oc_text_bill_item_price);
        priceName = (OcTextView) finder.findView(R.id.oc_text_bill_item_price_name);
        weight = (OcTextView) finder.findView(R.id.oc_text_bill_item_weight);
        modifier = (OcTextView) finder.findView(R.id.oc_text_bill_item_modifier);
        note = (OcTextView) finder.findView(R.id.oc_text_bill_item_note);
    }

    @Override
    public void onFinishInflate() {
        // inflate and bind only once
        if (!injected) {
            injected = true;
            inflate(getContext(), R.layout.ocha_cart_item_list_item_view, this);
            viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }
}
