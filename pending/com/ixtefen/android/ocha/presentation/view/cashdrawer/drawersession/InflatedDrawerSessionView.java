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

import injection.ViewFinder;
import injection.ViewInjectable;
import injection.ViewInjector;

/**
 * Builds the drawer-session layout in code and binds its child views into the parent's
 * package-visible fields.
 */
public final class InflatedDrawerSessionView extends DrawerSessionView implements ViewFinder, ViewInjectable {

    private boolean inflated = false;
    private final ViewInjector viewInjector = new ViewInjector();

    /**
     * Calls onFinishInflate by hand because this view is built in code rather than from XML. That
     * call inflates the layout and binds the views.
     */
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
        // Swaps in this view's injector so register attaches to it, then puts back the injector
        // that was active before.
        ViewInjector injector = ViewInjector.replaceCurrent(viewInjector);
        ViewInjector.register(this);
        ViewInjector.replaceCurrent(injector);
    }

    @Override
    public void bindViews(ViewFinder finder) {
        scrollView = (NestedScrollView) finder.findView(R.id.ocha_scroll_drawer_session);
        dateLayout = finder.findView(R.id.oc_drawer_session_date_layout);
        dateText = (TextView) finder.findView(R.id.oc_drawer_session_date);
        startingCashRow = (OcTitleContentRowView) finder.findView(R.id.oc_drawer_session_starting_cash);
        editStartingCashRow = (OcTitlePriceEditRowView) finder.findView(R.id.oc_drawer_session_edit_starting_cash);
        cashSaleRow = (OcTitleContentRowView) finder.findView(R.id.oc_drawer_session_cash_sale);
        cashSaleShopRow = (OcTitleContentQtyRowView) finder.findView(R.id.oc_drawer_session_cash_sale_shop);
        cashSaleDeliveryRow = (OcTitleContentQtyRowView) finder.findView(R.id.oc_drawer_session_cash_sale_delivery);
        cashRefundRow = (OcTitleContentRowView) finder.findView(R.id.oc_drawer_session_cash_refund);
        payInOutRow = (OcTitleContentRowView) finder.findView(R.id.oc_drawer_session_pay_in_out);
        payInOutList = (RecyclerView) finder.findView(R.id.oc_recycleview_pay_in_out_items);
        tipsRow = (OcTitleContentRowView) finder.findView(R.id.oc_drawer_session_tips);
        expectedInDrawerRow = (OcTitleContentRowView) finder.findView(R.id.oc_drawer_session_expected_in_drawer);
        payInOutEntryRow = (OcTitleContentRowView) finder.findView(R.id.oc_row_pay_in_out);
        endDrawerButton = (OcTextView) finder.findView(R.id.oc_btn_drawer);
        sessionInfoLayout = finder.findView(R.id.oc_drawer_session_info);
        // The pay-in/out entry row is optional in the layout; the click handler is only set when
        // it is present.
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
        // The guard keeps the layout from being added twice if onFinishInflate runs again, for
        // example from create and from the framework.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.ocha_view_drawer_session, this);
            // Triggers bindViews, and so setupViews, only after the children exist.
            viewInjector.notifyViewsReady(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }
}
