/*
 * Builds the printer settings screen, a PrinterSettingView, in code. The constructor registers the
 * view with its own notifier, and onFinishInflate inflates the printers layout once and fires it.
 * onViewChanged then assigns the inherited row, list and panel fields from the layout and attaches
 * click handlers that call the inherited open methods. No data is loaded here; the fields are
 * ready for the superclass only after onFinishInflate has run, which the factory ensures.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrinterSettingView2 extends PrinterSettingView implements HasViews, OnViewChangedListener {
    private boolean inflated = false;
    private final OnViewChangedNotifier presenterBinder = new OnViewChangedNotifier();

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // Superclass fields are filled straight from the layout. A missing id leaves its field
        // null, and each cast fails at run time if the layout holds a different view type at that
        // id.
        this.cashierPrinterRow = (OcTitleContentRowView) viewFinder.internalFindViewById(R.id.oc_row_cashier_printer);
        this.receiptModificationRow = (OcTitleContentRowView) viewFinder.internalFindViewById(R.id.oc_row_receipt_modification);
        this.printTimesRow = (OcTitleEditRowView) viewFinder.internalFindViewById(R.id.oc_max_print_times);
        this.issueBillRow = (OcTitleSwitchRowView) viewFinder.internalFindViewById(R.id.oc_switch_show_issue_bill);
        // kitchenDistributionButton, manualSwitchContainer and the panel fields are plain Views,
        // so they take no cast.
        this.kitchenDistributionButton = viewFinder.internalFindViewById(R.id.oc_btn_kitchen_distribution);
        this.printerList = (RecyclerView) viewFinder.internalFindViewById(R.id.oc_recyclerview_kitchen_printer);
        this.deletedItemPrintRow = (OcTitleSwitchRowView) viewFinder.internalFindViewById(R.id.oc_switch_print_delete_item);
        this.labelPrinterRow = (OcTitleContentRowView) viewFinder.internalFindViewById(R.id.oc_row_label_printer);
        this.labelPrinterSettingRow = (OcTitleContentRowView) viewFinder.internalFindViewById(R.id.oc_row_label_printer_setting);
        this.slowPrintRow = (OcTitleSwitchRowView) viewFinder.internalFindViewById(R.id.oc_switch_slow_printer);
        this.manualSwitchContainer = viewFinder.internalFindViewById(R.id.oc_txt_slow_printer);
        this.connectedPanel = viewFinder.internalFindViewById(R.id.oc_section_kitchen_label_printer);
        this.connectedFooter = viewFinder.internalFindViewById(R.id.oc_text_enable_setting_hint);
        this.disconnectedPanel = viewFinder.internalFindViewById(R.id.oc_layout_kitchen_laber_printer);
        // The setup manual and troubleshooting rows are kept only as locals; nothing but their
        // listeners refers to them.
        final View findView = viewFinder.internalFindViewById(R.id.oc_row_printer_setup_manual);
        final View findView2 = viewFinder.internalFindViewById(R.id.oc_row_printer_troubleshooting_guide);
        // Each row is read into a local before the null check and listener; rows absent from the
        // layout get no handler.
        View view = this.cashierPrinterRow;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    PrinterSettingView2.this.openCashierPrinter();
                }
            });
        }
        View view2 = this.labelPrinterRow;
        if (view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view3) {
                    PrinterSettingView2.this.openLabelPrinter();
                }
            });
        }
        View view3 = this.labelPrinterSettingRow;
        if (view3 != null) {
            view3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view4) {
                    PrinterSettingView2.this.openLabelPrinterBonds();
                }
            });
        }
        View view4 = this.receiptModificationRow;
        if (view4 != null) {
            view4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view5) {
                    PrinterSettingView2.this.openReceiptModification();
                }
            });
        }
        // kitchenDistributionButton is a generic View, so whatever clickable view has this id in
        // the layout triggers openKitchenDistribution.
        View view5 = this.kitchenDistributionButton;
        if (view5 != null) {
            view5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view6) {
                    PrinterSettingView2.this.openKitchenDistribution();
                }
            });
        }
        // The setup manual row calls openWebview and the troubleshooting row calls
        // openTroubleshooting; both are superclass methods.
        if (findView != null) {
            findView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view6) {
                    PrinterSettingView2.this.openWebview();
                }
            });
        }
        if (findView2 != null) {
            findView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view6) {
                    PrinterSettingView2.this.openTroubleshooting();
                }
            });
        }
    }

    @Override
    public void onFinishInflate() {
        // Inflates and binds at most once per instance, then always lets the superclass finish
        // inflation.
        if (!this.inflated) {
            this.inflated = true;
            View.inflate(getContext(), R.layout.ocha_view_setting_printers, this);
            this.presenterBinder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    /**
     * Returns the view typed as PrinterSettingView after forcing inflation, so callers get a bound
     * view without an XML parent.
     */
    public static PrinterSettingView createPrinterSettingView(Context context) {
        PrinterSettingView2 printerSettingView2 = new PrinterSettingView2(context);
        printerSettingView2.onFinishInflate();
        return printerSettingView2;
    }

    public PrinterSettingView2(Context context) {
        super(context);
        initPresenter();
    }

    private void initPresenter() {
        // The notifier is swapped in only around the register call and then restored, so the
        // registration affects this view's notifier alone.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.presenterBinder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }
}
