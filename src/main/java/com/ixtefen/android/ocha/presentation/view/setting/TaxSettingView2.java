/*
 * Settings screen for a shop's VAT registration details and its list of taxes. On attach, a
 * VatInfoPresenter is created once and asked to load both. It answers through showVatInfo, which
 * fills the rows and keeps the loaded TaxInfo, and through showTaxes, which feeds the tax list
 * adapter. Each switch toggle or text edit compares the rows with that TaxInfo in isRefreshing and
 * passes the result to the SettingLoader through setAutoPrint. onViewShown validates the rows and
 * saves them through the presenter. The view fields must be assigned before setupViews runs, and
 * the SettingLoader must be set before the switch or any row changes.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcDividerItemDecoration;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.PermissionType;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.view.tax.EditTaxActivity_;
import com.ixtefen.android.ocha.presentation.view.tax.LinkVatAccountActivity;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.List;

import address.selection.TaxInfo;
import app.dimen.DimenConstants;
import app.filter.DigitFilters;
import app.log5.Logger3;
import app.setting.presenter.VatInfoPresenter;
import app.tax2.TaxHelper;
import app.ui2.BooleanCallback;
import tax.model.Tax;
import tracking.TrackingPage;

public class TaxSettingView2 extends FrameLayout implements SettingPaymentListView {

    SwitchCompat vatRegisteredSwitch;
    View taxDetailLayout;
    OcTitleEditRowView taxIdRow;
    OcTitleEditRowView registerNumberRow;
    OcTitleEditRowView companyNameRow;
    OcTitleEditRowView companyAddressRow;
    OcTitleEditRowView branchRow;
    View taxTitleView;
    RecyclerView taxRecyclerView;
    View registeredInfoTitle;
    OcTitleContentRowView vatAccountLinkRow;
    View taxBottomHint;
    View addTaxButton;
    TextView enableSettingHint;
    View printReportView;

    /**
     * Backing list for TaxListAdapter. It is created empty in setupViews and later cleared or
     * replaced by showTaxes.
     */
    private List<Tax> taxList;
    private TaxListAdapter taxAdapter;
    private SettingLoader settingLoader;
    /**
     * Receives each value passed to setSaveEnabled; null until setSettingSaveListener is called.
     */
    private BooleanCallback settingSaveListener;
    private boolean inProgress;

    /**
     * Last TaxInfo given by showVatInfo. isRefreshing compares the rows against it, and
     * applyVatSettings fills it and saves it.
     */
    private TaxInfo vatInfo;

    private VatInfoPresenter taxPresenter;

    public TaxSettingView2(Context context) {
        super(context);
    }

    /**
     * verify data
     *
     * @return empty for success, other return error message
     */
    private String getValidationError() {

        // When hasLinkedViettel is set, showVatInfo clears and disables the company rows. Their
        // checks therefore apply only when no account is linked or nothing has been loaded yet.
        if (vatInfo == null || !vatInfo.hasLinkedViettel) {

            // Checks run in order and the first failure is returned. For example, a 66-character
            // company name fails the 65 limit and returns the long-name message formatted with 65.
            if (companyNameRow.getContent().isEmpty()) {
                return getContext().getString(R.string.oc_company_name_required);
            }

            if (companyNameRow.getContent().length() > 65) {
                return String.format(getContext().getString(R.string.oc_long_company_name), 65);
            }

            if (companyAddressRow.getContent().isEmpty()) {
                return getContext().getString(R.string.oc_company_address_required);
            }

            if (companyAddressRow.getContent().length() > 180) {
                return String.format(getContext().getString(R.string.oc_long_company_address), 180);
            }

            if (DigitFilters.isInvalidLength(taxIdRow.getContent())) {
                return getContext().getString(R.string.oc_tax_invoice_invalid_tax_id_tip);
            }
        }

        // The branch and register number limits apply whether or not an account is linked.
        if (branchRow.getContent().length() > 12) {
            return String.format(getContext().getString(R.string.oc_long_company_branch), 12);
        }

        if (registerNumberRow.getContent().length() > 15) {
            return String.format(getContext().getString(R.string.oc_long_register_number), 15);
        }

        return "";
    }

    private void applyVatSettings() {
        // Validation runs only while the switch is on, so turning registration off saves without
        // checking the rows.
        if (vatRegisteredSwitch.isChecked()) {
            String error = getValidationError();
            if (!TextUtils.isEmpty(error)) {
                DialogHelper2.showMessageDialog(getContext(), error);
                return;
            }
        }

        // vatInfo is null until showVatInfo has delivered data. In that case a fresh object
        // is built so the save can still go ahead.
        if (vatInfo == null) {
            vatInfo = new TaxInfo();
        }
        // The loaded object is changed in place, so the saved state that isRefreshing compares
        // against now holds the values being saved.
        vatInfo.vatRegistered = vatRegisteredSwitch.isChecked();

        // When registration is off, only the flag changes and the earlier details stay in the
        // object.
        if (vatInfo.vatRegistered) {
            vatInfo.registerId = registerNumberRow.getContent();
            vatInfo.branch = branchRow.getContent();
            // With a linked account the company rows are empty and disabled, so their content is
            // not copied over the stored values.
            if (!vatInfo.hasLinkedViettel) {
                vatInfo.companyName = companyNameRow.getContent();
                vatInfo.companyAddress = companyAddressRow.getContent();
                vatInfo.shopTaxKey = taxIdRow.getContent();
            }
        }

        // Needs taxPresenter, which exists only after onAttachedToWindow has run.
        taxPresenter.saveVatInfo(vatInfo);
    }

    /**
     * Pop out unlink dialog
     */
    private void showUnlinkDialog() {
        // The callback passed to onPositive runs unlinkVat on confirm.
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .content(R.string.oc_unlink_vat_account)
                .positiveText(R.string.oc_unlink)
                .negativeText(R.string.oc_button_cancel)
                .positiveColor(getResources().getColor(R.color.oc_btn_red_normal))
                .negativeColor(getResources().getColor(R.color.oc_green_button_normal))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        taxPresenter.unlinkVat();
                    }
                })
                .build();
        DialogHelper2.showDialog(dialog);
    }

    /**
     * Shows or hides the tax title, list, add button and bottom hint together, following the
     * switch. It is called from the switch listener and from showTaxes.
     */
    private void updateDetailVisibility() {
        if (vatRegisteredSwitch.isChecked()) {
            taxTitleView.setVisibility(VISIBLE);
            taxRecyclerView.setVisibility(VISIBLE);
            addTaxButton.setVisibility(VISIBLE);
            taxBottomHint.setVisibility(VISIBLE);
        } else {
            taxBottomHint.setVisibility(GONE);
            taxTitleView.setVisibility(GONE);
            taxRecyclerView.setVisibility(GONE);
            addTaxButton.setVisibility(GONE);

        }
    }

    @Override
    public boolean isRefreshing() {
        // When nothing has been loaded yet, the method reports no change.
        if (vatInfo == null) {
            return false;
        }
        // Returns true when any compared row differs from vatInfo. With a linked account only the
        // switch, register number and branch are compared, because the company rows are cleared.
        // Example: the saved branch is 01 and the user types 02, so the equality fails and the
        // method returns true. A null saved field never equals the row content, so it also reads
        // as changed.
        if (vatInfo.hasLinkedViettel) {
            return !(vatRegisteredSwitch.isChecked() == vatInfo.vatRegistered
                    && registerNumberRow.getContent().equals(vatInfo.registerId)
                    && branchRow.getContent().equals(vatInfo.branch));
        } else {
            return !(vatRegisteredSwitch.isChecked() == vatInfo.vatRegistered
                    && taxIdRow.getContent().equals(vatInfo.shopTaxKey)
                    && companyNameRow.getContent().equals(vatInfo.companyName)
                    && companyAddressRow.getContent().equals(vatInfo.companyAddress)
                    && branchRow.getContent().equals(vatInfo.branch)
                    && registerNumberRow.getContent().equals(vatInfo.registerId));
        }

    }

    void openPrintSummaryReport() {
        // Opens the sales summary printing screen with a tracking page for the taxes settings tab.
        PrintingReportActivity_.intentBuilder(getContext())
                .printingTrack(new TrackingPage("ocha_pos_setting_tab", "taxes", "print_sales_summary"))
                .start();
    }

    /**
     * Must run after the view fields are bound. taxList is created here, before any showTaxes
     * call.
     */
    void setupViews() {
        // The list must exist before the adapter is attached, because getItemCount reads it.
        taxList = new ArrayList<>();
        taxAdapter = new TaxListAdapter();
        taxRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        taxRecyclerView.setAdapter(taxAdapter);

        OcDividerItemDecoration decoration = new OcDividerItemDecoration(getContext(), 1, false);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.oc_line_divider));
        taxRecyclerView.addItemDecoration(decoration);

        vatRegisteredSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The registration details and their title follow the switch state.
                taxDetailLayout.setVisibility(isChecked ? VISIBLE : GONE);
                registeredInfoTitle.setVisibility(isChecked ? VISIBLE : GONE);
                // Uses settingLoader without a null check, so setSettingLoader must come before
                // any toggle, including the one caused by showVatInfo.
                settingLoader.setAutoPrint(isRefreshing());
                enableSettingHint.setText(isChecked ? R.string.oc_label_registered_info_hint : R.string.oc_label_enable_tax_hint);

                // The link row appears only when registration is on and TaxHelper reports tax as
                // required.
                if (isChecked && TaxHelper.INSTANCE.isTaxRequired()) {
                    vatAccountLinkRow.setVisibility(VISIBLE);
                } else {
                    vatAccountLinkRow.setVisibility(GONE);
                }

                updateDetailVisibility();
            }
        });

        vatAccountLinkRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until showVatInfo has supplied data, since the choice between
                // link and unlink depends on it.
                if (vatInfo == null) {
                    return;
                }
                if (vatInfo.hasLinkedViettel) {
                    showUnlinkDialog();
                } else {
                    Context context = getContext();
                    // The link screen is started only when the context is an Activity; otherwise
                    // the click does nothing.
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        Intent intent = new Intent(activity, LinkVatAccountActivity.class);
                        activity.startActivity(intent);
                    }
                }
            }
        });
        // One watcher is shared by the five rows, so every edit reruns the comparison with the
        // saved TaxInfo.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                settingLoader.setAutoPrint(isRefreshing());
            }
        };
        taxIdRow.addTextWatcher(textWatcher);
        // The tax id row accepts digits only.
        taxIdRow.setInputFilter(DigitFilters.digitsOnlyFilter());
        registerNumberRow.addTextWatcher(textWatcher);
        branchRow.addTextWatcher(textWatcher);
        companyAddressRow.addTextWatcher(textWatcher);
        companyNameRow.addTextWatcher(textWatcher);

        DialogHelper2.attachFocusKeyboardCorrection(companyAddressRow.getContentView());
        DialogHelper2.attachFocusKeyboardCorrection(branchRow.getContentView());
        DialogHelper2.attachFocusKeyboardCorrection(taxIdRow.getContentView());
        DialogHelper2.attachFocusKeyboardCorrection(registerNumberRow.getContentView());

        // The print report entry is visible only with the OTHERS_PRINT_SUMMARY_REPORT permission.
        // getContext() must be a BaseActivity here, or the cast throws.
        printReportView.setVisibility(((BaseActivity) getContext()).
                hasPermission(PermissionType.OTHERS_PRINT_SUMMARY_REPORT)
                ? VISIBLE : GONE);
    }

    @Override
    public void showVatInfo(TaxInfo vatInfo) {
        // A null result is ignored, and the previous vatInfo is kept.
        if (vatInfo == null) return;
        this.vatInfo = vatInfo;
        // If the value changes, this runs the switch listener, which updates visibility before the
        // rows below are filled.
        vatRegisteredSwitch.setChecked(vatInfo.vatRegistered);
        // With a linked account, the company name, address and tax id rows are cleared, disabled
        // and given the same hint. Otherwise they show the stored values and can be edited.
        if (vatInfo.hasLinkedViettel) {
            vatAccountLinkRow.setContent(getContext().getString(R.string.oc_unlink));
            vatAccountLinkRow.setContentTextColor(ContextCompat.getColor(getContext(), R.color.oc_common_btn_green));
            String hintText = getContext().getString(R.string.oc_check_on_viettle);
            companyAddressRow.setHint(hintText);
            companyAddressRow.setContent("");
            companyAddressRow.setContentEnable(false);
            companyNameRow.setHint(hintText);
            companyNameRow.setContent("");
            companyNameRow.setContentEnable(false);

            taxIdRow.setHint(hintText);
            taxIdRow.setContent("");
            taxIdRow.setContentEnable(false);
        } else {
            vatAccountLinkRow.setContent(getContext().getString(R.string.oc_link));
            vatAccountLinkRow.setContentTextColor(ContextCompat.getColor(getContext(), R.color.oc_common_btn_green));
            companyAddressRow.setContent(vatInfo.companyAddress);
            companyAddressRow.setContentEnable(true);
            companyNameRow.setContent(vatInfo.companyName);
            companyNameRow.setContentEnable(true);
            taxIdRow.setContent(vatInfo.shopTaxKey);
            taxIdRow.setContentEnable(true);
        }
        // Branch and register number are filled and stay editable in both cases.
        branchRow.setContent(vatInfo.branch);
        registerNumberRow.setContent(vatInfo.registerId);
        // Filling the rows runs the text watcher, which may have flagged changes partway through.
        // The rows were just filled from vatInfo, so the flag is reset to false.
        settingLoader.setAutoPrint(false);
    }

    @Override
    public void showTaxes(List<Tax> taxList) {
        Logger3.log("TaxSettingView", "loadTaxes called, taxList size: " + (taxList == null ? 0 : taxList.size()));
        // Null or empty input clears the current list. Otherwise the field takes the caller's list
        // object itself.
        if (taxList == null || taxList.isEmpty()) {
            this.taxList.clear();
        } else {
            this.taxList = taxList;
        }
        // Refreshes the whole list, then rechecks the visibility of the tax section.
        taxAdapter.notifyDataSetChanged();
        updateDetailVisibility();
    }

    @Override
    public void setSaveEnabled(boolean saveEnabled) {
        // Forwards the value to the listener from setSettingSaveListener, if one is set.
        if (settingSaveListener != null) {
            settingSaveListener.onResult(saveEnabled);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter is created and injected once, and both loads repeat on every attach.
        if (taxPresenter == null) {
            taxPresenter = new VatInfoPresenter(this);
            OchaApp.getInstance().getHostComponent().injectVatInfoPresenter(taxPresenter);
        }
        taxPresenter.loadVatInfo();
        taxPresenter.loadTaxes();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (taxPresenter != null) {
            // Releases the presenter's subscriptions; the same presenter is reused on the next
            // attach.
            taxPresenter.unsubscribe2();
        }
    }

    @Override
    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
        if (settingLoader != null) {
            // The loader receives the in-progress flag itself as its save-enabled value.
            settingLoader.setSaveEnabled(inProgress);
        }
    }

    @Override
    public void setSettingLoader(SettingLoader settingLoader) {
        this.settingLoader = settingLoader;
        // Unlike EWalletSettingView, this view enables the loader.
        settingLoader.setEnabled(true);
    }

    @Override
    public void onViewShown() {
        // Showing the view runs applyVatSettings. A failed check shows a message dialog; otherwise
        // the details are saved.
        applyVatSettings();
    }

    public void refreshPrintReportVisibility() {
        // Repeats the permission check done at the end of setupViews.
        printReportView.setVisibility(((BaseActivity) getContext()).
                hasPermission(PermissionType.OTHERS_PRINT_SUMMARY_REPORT)
                ? VISIBLE : GONE);
    }

    @Override
    public boolean isInProgress() {
        return inProgress;
    }

    @Override
    public void showError(Throwable throwable) {
        SettingViewUtils.showError(this, throwable);
    }

    @Override
    public void setSettingSaveListener(BooleanCallback callback) {
        this.settingSaveListener = callback;
    }

    void openEditTax() {
        // Opens the edit screen with no tax id, whereas a click on a list row passes one.
        EditTaxActivity_.newBuilder(getContext()).start();
    }

    // The ViewHolder.
    private static class TaxViewHolder extends RecyclerView.ViewHolder {

        OcTitleContentRowView titleRow;

        public TaxViewHolder(View itemView) {
            super(itemView);

            // The item view is always an OcTitleContentRowView, because onCreateViewHolder builds
            // it that way.
            titleRow = (OcTitleContentRowView) itemView;
            titleRow.setArrowEnabled(true);
        }
    }

    private class TaxListAdapter extends RecyclerView.Adapter<TaxViewHolder> {

        @Override
        public TaxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = new OcTitleContentRowView(parent.getContext());
            // Each row fills the width and is six times DimenConstants.dp10 tall.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DimenConstants.dp10 * 6));

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the Tax set in onBindViewHolder, so a click opens the row's
                    // current tax for editing by its clientId.
                    Tax tax = (Tax) v.getTag();
                    EditTaxActivity_.newBuilder(v.getContext()).withTaxId(tax.clientId).start();
                }
            });

            return new TaxViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TaxViewHolder holder, int position) {
            Tax tax = taxList.get(position);
            holder.titleRow.setTitle(tax.name);
            // Inactive taxes show the off label instead of the formatted percent.
            if (tax.isActive) {
                holder.titleRow.setContent(MoneyFormatter.formatPercent(getContext(), tax.percent));
            } else {
                holder.titleRow.setContent(R.string.oc_label_off);
            }
            holder.itemView.setTag(tax);
        }

        @Override
        public int getItemCount() {
            // Reads taxList, which stays null until setupViews creates it.
            return taxList.size();
        }
    }
}
