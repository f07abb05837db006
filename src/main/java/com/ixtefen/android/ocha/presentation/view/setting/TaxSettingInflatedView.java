/*
 * Builds a TaxSettingView2 in code by inflating its layout into itself and then binding the child
 * views through the AndroidAnnotations view-change notifier. The constructor registers this view
 * with its own notifier. create then calls onFinishInflate, which inflates once and fires
 * onViewChanged. That callback assigns the inherited view fields, hooks up the add-tax and
 * print-report clicks, and only then calls setupViews, which depends on those fields.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Context;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.ochapos.th.R;

public final class TaxSettingInflatedView extends TaxSettingView2 implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injectorHelper = new OnViewChangedNotifier();
    private boolean inflated = false;

    public TaxSettingInflatedView(Context context) {
        super(context);
        setupInjection();
    }

    /**
     * Views built in code get no onFinishInflate from the framework, so create calls it to start
     * the inflate and binding.
     */
    public static TaxSettingView2 create(Context context) {
        TaxSettingInflatedView view = new TaxSettingInflatedView(context);
        view.onFinishInflate();
        return view;
    }

    private void setupInjection() {
        // Registration goes to whichever notifier is current. The view's own notifier is swapped
        // in for the call, and the previous one is put back afterwards so other registrations are
        // unaffected.
        OnViewChangedNotifier viewInjector = OnViewChangedNotifier.replaceNotifier(injectorHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(viewInjector);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.vatRegisteredSwitch = finder.internalFindViewById(R.id.oc_switch_vat_registered);
        this.taxDetailLayout = finder.internalFindViewById(R.id.oc_layout_tax_detail);
        this.taxIdRow = finder.internalFindViewById(R.id.oc_edit_tax_id);
        this.registerNumberRow = finder.internalFindViewById(R.id.oc_edit_tax_register_number);
        this.companyNameRow = finder.internalFindViewById(R.id.oc_edit_company_name);
        this.companyAddressRow = finder.internalFindViewById(R.id.oc_edit_company_address);
        this.branchRow = finder.internalFindViewById(R.id.oc_edit_branch);
        this.taxTitleView = finder.internalFindViewById(R.id.oc_title_tax);
        this.taxRecyclerView = finder.internalFindViewById(R.id.oc_recyclerview_tax);
        this.registeredInfoTitle = finder.internalFindViewById(R.id.oc_title_registered_information);
        this.vatAccountLinkRow = finder.internalFindViewById(R.id.oc_link_vat_account);
        this.taxBottomHint = finder.internalFindViewById(R.id.oc_label_tax_bot_hint);
        this.addTaxButton = finder.internalFindViewById(R.id.oc_btn_add_tax);
        this.enableSettingHint = finder.internalFindViewById(R.id.oc_text_enable_setting_hint);
        this.printReportView = finder.internalFindViewById(R.id.oc_print_report);

        // Both clickable views are found by id and may be null, so each listener is attached only
        // when its view exists.
        if (addTaxButton != null) {
            addTaxButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TaxSettingInflatedView.this.openEditTax();
                }
            });
        }

        if (printReportView != null) {
            printReportView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TaxSettingInflatedView.this.openPrintSummaryReport();
                }
            });
        }

        // Runs last because setupViews uses the fields assigned above.
        setupViews();
    }

    @Override
    public void onFinishInflate() {
        // The flag makes the inflate and binding happen at most once, even if onFinishInflate is
        // called again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.ocha_view_setting_tax, this);
            injectorHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }
}
