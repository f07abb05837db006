/*
 * Builds one bill row in code. The constructor registers the row as a listener on its own
 * notifier. onFinishInflate inflates the row layout once and then notifies, so onViewChanged binds
 * the text fields, icons and container held by the parent class. The static create method calls
 * onFinishInflate itself because the view is built in code rather than from XML.
 */
package com.ixtefen.android.ocha.presentation.view.bill;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;


import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectBillItemView_ extends SelectBillItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards inflation so that a repeated onFinishInflate call does not add the layout's children
     * a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SelectBillItemView_(Context context) {
        super(context);
        init_();
    }

    public static SelectBillItemView create(Context context) {
        SelectBillItemView_ instance = new SelectBillItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Registration goes to the static current notifier, so this row's notifier is swapped in
        // briefly and the previous one is restored, keeping other registrations separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        primaryView = ((TextView) hasViews.internalFindViewById(R.id.oc_text_table_name));
        detailView = ((TextView) hasViews.internalFindViewById(R.id.oc_text_member_count));
        durationView = ((TextView) hasViews.internalFindViewById(R.id.oc_text_bill_duration));
        priceView = ((TextView) hasViews.internalFindViewById(R.id.oc_text_bill_amount));
        overdueIcon = (hasViews.internalFindViewById(R.id.oc_icon_warning));
        contentLayout = (ConstraintLayout) hasViews.internalFindViewById(R.id.oc_layout_container);
        qrIcon = hasViews.internalFindViewById(R.id.oc_tv_qrcode);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this view as the root attaches the layout's children directly to the
            // row.
            inflate(getContext(), R.layout.ocha_item_select_bill, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
