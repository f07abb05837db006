package com.ixtefen.android.ocha.presentation.view.bill.view;

import android.content.Context;
import android.view.View;

import com.ochapos.th.R;

import viewinjection.InjectableView;
import viewinjection.ViewFinder;
import viewinjection.ViewInjector;

/**
 * Builds the row's layout in code and connects the child views through ViewInjector, with no XML
 * inflation by a parent.
 */
public final class SplitBillItemInflatedView extends SplitBillItemView implements ViewFinder, InjectableView {

    private boolean inflated = false;
    private final ViewInjector injector = new ViewInjector();


    /**
     * The view is created in code and not through a layout, so onFinishInflate is called by hand
     * to inflate and bind the children.
     */
    public static SplitBillItemView create(Context context) {
        SplitBillItemInflatedView view = new SplitBillItemInflatedView(context);
        view.onFinishInflate();
        return view;
    }

    public SplitBillItemInflatedView(Context context) {
        super(context);
        injectDependencies();
    }

    private void injectDependencies() {
        // This view's injector is made current only while registering, then the previous one is
        // restored so other views are unaffected.
        ViewInjector oldInjector = ViewInjector.replaceCurrent(injector);
        ViewInjector.register(this);
        ViewInjector.replaceCurrent(oldInjector);
    }

    /**
     * Binds the inflated child views and their click listeners.
     */
    @Override
    public void onViewsReady(ViewFinder finder) {
        this.selectImage = finder.findView(R.id.oc_image_select);
        this.titleText = finder.findView(R.id.oc_text_bill_item_title);
        this.priceNameText = finder.findView(R.id.oc_text_bill_item_price_name);
        this.weightText = finder.findView(R.id.oc_text_bill_item_weight);
        this.modifierText = finder.findView(R.id.oc_text_bill_item_modifier);
        this.noteText = finder.findView(R.id.oc_text_bill_item_note);
        this.quantityText = finder.findView(R.id.oc_text_bill_item_quantity);
        this.originalQuantityText = finder.findView(R.id.oc_text_item_original_quantity);
        this.quantityContainer = finder.findView(R.id.oc_text_bill_quantity_container);
        this.reduceButton = finder.findView(R.id.oc_btn_item_reduce);
        this.addButton = finder.findView(R.id.oc_btn_item_add);
        this.amountEdit = finder.findView(R.id.oc_item_amount);
        this.itemContainer = finder.findView(R.id.oc_item_container);
        this.divider = finder.findView(R.id.oc_divider);

        // The buttons may be missing from the layout, so they are null-checked. bindListeners
        // still expects amountEdit to be present.
        if (reduceButton != null) {
            reduceButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    decreaseQuantity();
                }
            });
        }

        if (addButton != null) {
            addButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    increaseQuantity();
                }
            });
        }

        bindListeners();

    }

    /**
     * Finds a child view by its id.
     */
    @Override
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The guard stops the layout being added twice if the system also calls onFinishInflate.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.ocha_split_item_bill, this);
            injector.notifyViewsReady(this);
        }
        super.onFinishInflate();
    }

}
