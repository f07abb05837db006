/*
 * Sets up a BillsPageView that takes an AttributeSet, so it can be inflated from XML.
 * onFinishInflate inflates ocha_view_bills_page into this view, assigns the tab, recycler, tables,
 * saved-bill list, empty stub, button and scroll fields, wires three click handlers and then calls
 * initViews. The constructor's init only registers for the view-changed callback, so no field is
 * usable before onFinishInflate runs.
 */
package com.ixtefen.android.ocha.presentation.view.table.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;


import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BillsPageView_ extends BillsPageView implements HasViews, OnViewChangedListener {

    private boolean injected = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public BillsPageView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Makes this instance's notifier current only while registering, then restores the
        // previous one, so the registration lands on this view's notifier.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        billsTab = finder.internalFindViewById(R.id.oc_tab_bill);
        billsRecycler = (RecyclerView) finder.internalFindViewById(R.id.oc_recyclerview_page);
        tablesLayout = (TablesLayout) finder.internalFindViewById(R.id.oc_tables_container);
        billListView = (SavedBillView) finder.internalFindViewById(R.id.oc_view_saved_bills);
        emptyStub = (ViewStub) finder.internalFindViewById(R.id.oc_layout_empty);
        deleteBillButton = finder.internalFindViewById(R.id.oc_btn_delete);
        actionButton = (OcTextView) finder.internalFindViewById(R.id.oc_btn_cancel);
        billsScroll = (ScrollView) finder.internalFindViewById(R.id.oc_scrollview_container);

        // Each view is checked for null because a missing id leaves its field null. The handlers
        // call onBillsTabClicked, enterEditMode and handleBack on this view.
        if (billsTab != null) {
            billsTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBillsTabClicked();
                }
            });
        }

        if (deleteBillButton != null) {
            deleteBillButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    enterEditMode();
                }
            });
        }

        if (actionButton != null) {
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleBack();
                }
            });
        }

        // initViews is reached once per view, because the injected flag lets this callback fire
        // only once.
        initViews();
    }

    @Override
    public void onFinishInflate() {
        // The guard keeps the layout from being inflated twice if onFinishInflate is called again.
        if (!injected) {
            injected = true;
            inflate(getContext(), R.layout.ocha_view_bills_page, this);
            notifier.notifyViewChanged(this);
        }
        // super.onFinishInflate runs only after the fields are bound and the listeners are
        // attached.
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
