/*
 * Builds a bill row view in code: it inflates the ocha_item_bill layout into itself, copies each
 * child view it needs into the fields inherited from BillItemView, and then runs the parent's
 * initViews setup. The binder notifier gets this view as its listener during construction. The
 * first onFinishInflate call inflates the layout and fires the binder, which calls back
 * onViewChanged to do the lookups. Callers should build it through create so all of this happens
 * before bind is used.
 */
package com.ixtefen.android.ocha.presentation.view.bill.view;

import android.content.Context;
import android.view.View;

import com.ixtefen.android.ocha.commonui.widget.OcPriceTextView;
import com.ixtefen.android.ocha.commonui.widget.OcSectionView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BillItemLayoutView extends BillItemView implements HasViews, OnViewChangedListener {

    private boolean inflated = false;
    /**
     * initBinding registers this view on it, so notifyViewChanged on this notifier is what drives
     * onViewChanged.
     */
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    public BillItemLayoutView(Context context) {
        super(context);
        initBinding();
    }

    /**
     * A view made in code is not inflated from XML, so the framework does not call onFinishInflate
     * for it. Calling it here inflates the children and fills the fields before the view is
     * returned.
     */
    public static BillItemView create(Context context) {
        BillItemLayoutView billItemView = new BillItemLayoutView(context);
        billItemView.onFinishInflate();
        return billItemView;
    }

    private void initBinding() {
        // registerOnViewChangedListener adds to whichever notifier is current. binder is swapped
        // in for that one call and the previous notifier is put back, so any outer registration is
        // left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(binder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.oc_text_bill_item_title = (OcTextView) hasViews.internalFindViewById(R.id.oc_text_bill_item_title);
        this.oc_text_bill_tem_quantity = (OcTextView) hasViews.internalFindViewById(R.id.oc_text_bill_tem_quantity);
        this.oc_text_bill_item_price = (OcPriceTextView) hasViews.internalFindViewById(R.id.oc_text_bill_item_price);
        this.oc_text_bill_item_price_name = (OcTextView) hasViews.internalFindViewById(R.id.oc_text_bill_item_price_name);
        this.oc_text_bill_item_weight = (OcTextView) hasViews.internalFindViewById(R.id.oc_text_bill_item_weight);
        this.oc_text_bill_item_modifier = (OcTextView) hasViews.internalFindViewById(R.id.oc_text_bill_item_modifier);
        this.oc_text_bill_item_note = (OcTextView) hasViews.internalFindViewById(R.id.oc_text_bill_item_note);
        this.oc_layout_content = hasViews.internalFindViewById(R.id.oc_layout_content);
        this.oc_layout_separator = (OcSectionView) hasViews.internalFindViewById(R.id.oc_layout_separator);
        this.oc_divider = hasViews.internalFindViewById(R.id.oc_divider);
        this.oc_returned_divider = hasViews.internalFindViewById(R.id.oc_returned_divider);
        this.oc_returned_text_bill_item_title = (OcTextView) hasViews.internalFindViewById(R.id.oc_returned_text_bill_item_title);
        this.oc_returned_text_bill_tem_quantity = (OcTextView) hasViews.internalFindViewById(R.id.oc_returned_text_bill_tem_quantity);
        this.oc_returned_text_bill_item_price = (OcPriceTextView) hasViews.internalFindViewById(R.id.oc_returned_text_bill_item_price);
        this.oc_returned_text_bill_item_price_name = (OcTextView) hasViews.internalFindViewById(R.id.oc_returned_text_bill_item_price_name);
        this.oc_returned_text_bill_item_modifier = (OcTextView) hasViews.internalFindViewById(R.id.oc_returned_text_bill_item_modifier);
        // This runs only after every field above is set, because initViews dereferences several of
        // them.
        initViews();
    }

    @Override
    public void onFinishInflate() {
        // The flag means inflation happens only once, even if onFinishInflate is called again, so
        // the children are not added twice.
        if (!inflated) {
            inflated = true;
            View.inflate(getContext(), R.layout.ocha_item_bill, this);
            // The children now exist, so this fires onViewChanged on this view to look them up.
            binder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
