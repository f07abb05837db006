/*
 * Builds a table summary view in code: it passes the BillsPageMode to TableDetailView, inflates
 * ocha_view_table_detail into itself, and copies six child views into the parent's fields: name,
 * duration, type, customer count, price and the warning icon. Construction registers this view on
 * its own notifier. The first onFinishInflate call inflates the layout and fires that notifier,
 * which calls onViewChanged to do the lookups.
 */
package com.ixtefen.android.ocha.presentation.view.bill.view;

import android.content.Context;
import android.view.View;

import com.ixtefen.android.ocha.commonui.widget.OcPriceTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.view.bill.data.BillsPageMode;
import com.ochapos.th.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TableDetailView_ extends TableDetailView implements HasViews, OnViewChangedListener {

    private boolean inflated = false;
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    public TableDetailView_(Context context,BillsPageMode billsPageMode) {
        super(context,billsPageMode);
        initBinding();
    }

    /**
     * The view is made in code, so onFinishInflate is called here to inflate the layout and fill
     * the fields before the view is returned. Callers should use this method rather than the bare
     * constructor.
     */
    public static TableDetailView create(Context context,BillsPageMode billsPageMode) {
        TableDetailView_ tableDetailView = new TableDetailView_(context,billsPageMode);
        tableDetailView.onFinishInflate();
        return tableDetailView;
    }

    private void initBinding() {
        // The current notifier is swapped for binder only while registering and then restored, so
        // this view is added to binder.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(binder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.tableLabel = (OcTextView) hasViews.internalFindViewById(R.id.oc_text_name);
        this.durationLabel = (OcTextView) hasViews.internalFindViewById(R.id.oc_text_duration);
        this.typeLabel = (OcTextView) hasViews.internalFindViewById(R.id.oc_text_type);
        this.countLabel = (OcTextView) hasViews.internalFindViewById(R.id.oc_text_customer);
        this.priceView = (OcPriceTextView) hasViews.internalFindViewById(R.id.oc_text_price);
        this.sinceView = hasViews.internalFindViewById(R.id.oc_icon_warning);
    }

    @Override
    public void onFinishInflate() {
        // The flag stops the layout being inflated and bound a second time if onFinishInflate runs
        // again.
        if (!inflated) {
            inflated = true;
            View.inflate(getContext(), R.layout.ocha_view_table_detail, this);
            binder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Retrieve the given subview by its ID. May return null if not found.
     *
     * @param id the ID of the view to look for
     * @return The view with the given id or null
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
