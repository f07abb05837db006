/*
 * Builds a split-bill item row entirely in code rather than from XML, then fills in the child view
 * fields of the parent class once the row's layout has been inflated. The constructor registers
 * this object with its own private notifier. `create` then calls `onFinishInflate`, which inflates
 * the row layout into the view once and fires that notifier. The notification reaches
 * `onViewChanged`, which looks up each child, wires the add and reduce buttons and finally calls
 * `bindListeners`. That order matters because `bindListeners` uses `amountEdit`.
 */
package com.ixtefen.android.ocha.presentation.view.bill.view;

import android.content.Context;
import android.view.View;

import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;


public final class SplitBillItemInflatedView extends SplitBillItemView implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice, since `create` calls `onFinishInflate` itself and
     * the method may be called again later.
     */
    private boolean inflated = false;
    /**
     * Private notifier, so `notifyViewChanged` reaches only the listener registered in the
     * constructor.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();


    /**
     * A view built with `new` never gets `onFinishInflate` from the framework, so it is called
     * here; without it the children and listeners would not exist.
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
        // Swaps in this view's notifier so the static register call attaches to it, then puts the
        // previous notifier back so other registrations are untouched.
        OnViewChangedNotifier oldInjector = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(oldInjector);
    }

    /**
     * Binds the inflated child views and their click listeners.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        this.selectImage = finder.internalFindViewById(R.id.oc_image_select);
        this.titleText = finder.internalFindViewById(R.id.oc_text_bill_item_title);
        this.priceNameText = finder.internalFindViewById(R.id.oc_text_bill_item_price_name);
        this.weightText = finder.internalFindViewById(R.id.oc_text_bill_item_weight);
        this.modifierText = finder.internalFindViewById(R.id.oc_text_bill_item_modifier);
        this.noteText = finder.internalFindViewById(R.id.oc_text_bill_item_note);
        this.quantityText = finder.internalFindViewById(R.id.oc_text_bill_item_quantity);
        this.originalQuantityText = finder.internalFindViewById(R.id.oc_text_item_original_quantity);
        this.quantityContainer = finder.internalFindViewById(R.id.oc_text_bill_quantity_container);
        this.reduceButton = finder.internalFindViewById(R.id.oc_btn_item_reduce);
        this.addButton = finder.internalFindViewById(R.id.oc_btn_item_add);
        this.amountEdit = finder.internalFindViewById(R.id.oc_item_amount);
        this.itemContainer = finder.internalFindViewById(R.id.oc_item_container);
        this.divider = finder.internalFindViewById(R.id.oc_divider);

        // `findViewById` gives null when the layout lacks an id, so listeners are only attached to
        // buttons that were found.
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

        // Runs after every lookup above, because `bindListeners` attaches the text watcher to
        // `amountEdit`.
        bindListeners();

    }

    /**
     * Finds a child view by its id.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a wrong `T` surfaces as a `ClassCastException` where the caller
        // assigns the result.
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.ocha_split_item_bill, this);
            injector.notifyViewChanged(this);
        }
        // The superclass call runs on every invocation, including repeat calls that skip
        // inflation.
        super.onFinishInflate();
    }

}
