package com.ixtefen.android.ocha.presentation.view.bill.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import binding.ViewFinder;
import binding.ViewInjectable;
import binding.ViewInjector;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;

/**
 * Subclass that inflates its own layout and binds the view fields.
 */
public final class CartSurchargeView_ extends CartSurchargeView
        implements ViewFinder, ViewInjectable {

    private boolean injected = false;
    private final ViewInjector viewInjector = new ViewInjector();

    public CartSurchargeView_(Context context) {
        super(context);
        init();
    }

    /**
     * onFinishInflate is called by hand because the view is built in code; without this call the
     * fields stay null.
     */
    public static CartSurchargeView create(Context context) {
        CartSurchargeView_ instance = new CartSurchargeView_(context);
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
        title = (OcTextView) finder.findView(R.id.oc_text_surcharge_title);
        percent = (OcTextView) finder.findView(R.id.oc_text_surcharge_percent);
        value = (OcTextView) finder.findView(R.id.oc_text_surcharge_value);
        deleteButton = (ImageView) finder.findView(R.id.oc_btn_delete);
    }

    @Override
    public void onFinishInflate() {
        // inflate and bind only once
        if (!injected) {
            injected = true;
            inflate(getContext(), R.layout.ocha_item_cart_surcharge, this);
            viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }
}
