/*
 * Builds the drawer session view in code. create constructs the view and calls onFinishInflate,
 * which inflates the layout into the view once and fires this instance's own notifier. That
 * notifier calls onViewChanged, which binds each child to the parent's fields, attaches the pay
 * in/out entry click and then runs setupViews. The constructor has to register with the notifier
 * before onFinishInflate runs; otherwise onViewChanged would never be called and the fields would
 * stay null.
 */
package com.ixtefen.android.ocha.presentation.view.cashdrawer.drawersession;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentQtyRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitlePriceEditRowView;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;


public final class InflatedDrawerSessionView extends DrawerSessionView implements HasViews, OnViewChangedListener {

    /**
     * Stops the layout from being inflated and bound a second time if onFinishInflate is called
     * again.
     */
    private boolean inflated = false;
    /**
     * Each instance has its own notifier, so the notify in onFinishInflate reaches only this
     * view's listener.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public static DrawerSessionView create(Context context) {
        InflatedDrawerSessionView instance = new InflatedDrawerSessionView(context);
        instance.onFinishInflate();
        return instance;
    }

    public InflatedDrawerSessionView(Context context) {
        super(context);
        initInjector();
    }

    // registers this view with its own injector, then restores the previously active one
    private void initInjector() {
        // replaceNotifier returns the notifier it displaced. That notifier is put back afterwards,
        // so later registrations elsewhere are not routed to this view's notifier.
        OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(injector);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        scrollView = (NestedScrollView) finder.internalFindViewById(R.id.ocha_scroll_drawer_session);
        dateLayout = finder.internalFindViewById(R.id.oc_drawer_session_date_layout);
        dateText = (TextView) finder.internalFindViewById(R.id.oc_drawer_session_date);
        startingCashRow = (OcTitleContentRowView) finder.internalFindViewById(R.id.oc_drawer_session_starting_cash);
        editStartingCashRow = (OcTitlePriceEditRowView) finder.internalFindViewById(R.id.oc_drawer_session_edit_starting_cash);
        cashSaleRow = (OcTitleContentRowView) finder.internalFindViewById(R.id.oc_drawer_session_cash_sale);
        cashSaleShopRow = (OcTitleContentQtyRowView) finder.internalFindViewById(R.id.oc_drawer_session_cash_sale_shop);
        cashSaleDeliveryRow = (OcTitleContentQtyRowView) finder.internalFindViewById(R.id.oc_drawer_session_cash_sale_delivery);
        cashRefundRow = (OcTitleContentRowView) finder.internalFindViewById(R.id.oc_drawer_session_cash_refund);
        payInOutRow = (OcTitleContentRowView) finder.internalFindViewById(R.id.oc_drawer_session_pay_in_out);
        payInOutList = (RecyclerView) finder.internalFindViewById(R.id.oc_recycleview_pay_in_out_items);
        tipsRow = (OcTitleContentRowView) finder.internalFindViewById(R.id.oc_drawer_session_tips);
        expectedInDrawerRow = (OcTitleContentRowView) finder.internalFindViewById(R.id.oc_drawer_session_expected_in_drawer);
        payInOutEntryRow = (OcTitleContentRowView) finder.internalFindViewById(R.id.oc_row_pay_in_out);
        endDrawerButton = (OcTextView) finder.internalFindViewById(R.id.oc_btn_drawer);
        sessionInfoLayout = finder.internalFindViewById(R.id.oc_drawer_session_info);
        if (payInOutEntryRow != null)
            payInOutEntryRow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    InflatedDrawerSessionView.this.openPayInOut();
                }
            });
        setupViews();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            // Inflating with this view as the root adds the layout's children directly under this
            // FrameLayout. The notify that follows binds them.
            inflate(getContext(), R.layout.ocha_view_drawer_session, this);
            viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups during binding search only this view's own hierarchy.
        return findViewById(id);
    }
}
