/*
 * Shows the tax invoice form for one payment of an order and sends it to be printed. After the
 * view fields and extras are set, init creates the presenter and asks it for the order; the
 * presenter calls back through showOrderDetail, setMemberInfo, setPrintEnabled, setInProgress and
 * the print callbacks. An order with several valid payments first shows a list of rows, and
 * tapping a row binds that payment's invoice to the form. The fields taxInvoice, order and
 * selectedPosition carry the bound state from bindPayment into printInvoice.
 */
package com.ixtefen.android.ocha.presentation.view.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.mvp.BasePresenter;
import app.report.SessionState;
import app.report.StringUtils;
import app.member.model.MemberAccountInfo;
import app.tax2.TaxHelper;
import app.taxinvoice.DeliveryPrintView;
import app.taxinvoice.TaxInvoicePrintPresenter;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.KeyboardHelper;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxType;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderTax;
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.helper.PermissionUtils;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.view.charge.chargedetail.TaxInvoiceView;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.List;

public class PrintTaxInvoiceActivity extends EditTextHelperActivity implements DeliveryPrintView {

    String shopRegisterNo;
    String shopTaxId;
    /**
     * Zero means no member, so bindPayment skips the member lookup.
     */
    long memberId = 0;

    String mOrderId;

    View loadingSpinner;

    ViewGroup paymentList;

    ImageView closeButton;

    View customerInfoView;

    View buttonLayout;

    TaxInvoiceView taxInvoiceView;

    TaxInvoicePrintPresenter presenter;

    private TaxInvoice taxInvoice;
    private OrderDraft order;
    private boolean printerConfigured;

    private boolean inProgress = false;
    /**
     * Holds the bound payment's sequence, not its index in the list; it is passed to every
     * presenter print call.
     */
    private int selectedPosition = 0;

    /**
     * Views and extras must already be assigned, because presenter callbacks started here update
     * them. Without an order id there is nothing to load, so the screen closes at once.
     */
    void init() {
        if (getNavigationController() == null) {
            return;
        }

        if (StringUtils.isEmpty(mOrderId)) {
            finish();
            return;
        }
        presenter = new TaxInvoicePrintPresenter(this);
        getNavigationController().attachPresenter(presenter);
        presenter.loadInvoiceEligibility();
        presenter.loadOrderByUrl(mOrderId);
        loadingHelper = new KeyboardHelper(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        taxInvoiceView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns to the payment list when the list has rows but is hidden, which only happens after a
     * row of a multi-payment order was chosen; otherwise it leaves the screen.
     */
    void onCloseClicked() {
        if (paymentList.getChildCount() > 0 && paymentList.getVisibility() == View.GONE) {
            setTaxInvoiceMode(true);
        } else {
            onBackPressed();
        }
    }

    @SuppressLint("MissingPermission")
    void onPrintClicked() {
        // Set through setPrintEnabled by the presenter; printing is refused until it reports a
        // configured printer.
        if (!printerConfigured) {
            DialogHelper2.showOkDialog(this, R.string.oc_error_printer_not_configure);
            return;
        }

        // A non-empty validation message blocks printing.
        String errorMessage = validateTaxInvoice();

        if (StringUtils.isEmpty(errorMessage)) {
            // Printing starts only once the Bluetooth scan permission is granted.
            PermissionUtils.requestBluetoothScan(PrintTaxInvoiceActivity.this, () -> printInvoice(), null);
        } else {
            DialogHelper2.showMessageDialog(PrintTaxInvoiceActivity.this, errorMessage);
        }
    }

    @Override
    public void showPrintProgress(int errorType) {
        // Only error types 3 and 4 show a toast; every other value is ignored here.
        switch (errorType) {
            case 3:
                DialogHelper2.showToastById(R.string.oc_label_something_went_wrong);
                break;
            case 4:
                DialogHelper2.showToastById(R.string.oc_error_network);
                break;
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showOrderDetail(OrderDraft order) {
        this.order = order;
        // Clears the previous invoice so no stale one stays bound while rows are rebuilt.
        this.taxInvoice = null;

        paymentList.removeAllViews();
        // With no payments the list stays empty and nothing is bound.
        if (order == null
                || order.detail == null
                || order.detail.payments == null
                || order.detail.payments.isEmpty()) {
            return;
        }

        // The check above uses the raw payments, but rows come from the valid subset, so zero
        // valid payments also binds nothing.
        List<OrderPayment> payments = order.detail.getValidPayments();
        int size = payments.size();
        // For example, two valid payments with sequences 0 and 1 show the list with rows numbered
        // 1 and 2; a single valid payment skips the list and opens its form directly.
        if (size > 1) {
            setTaxInvoiceMode(true);

            for (int i = 0; i < size; i++) {
                // Rows are taken from the valid list, each keyed by the payment's own sequence.
                OrderPayment info = payments.get(i);
                if (info != null) {
                    View view = createPaymentRow(info, info.sequence);
                    paymentList.addView(view);
                }
            }
        } else if (size > 0) {
            OrderPayment info = payments.get(0);
            selectedPosition = info.sequence;
            bindPayment(info);
        }
    }

    private View createPaymentRow(OrderPayment payment, int i) {
        OcTitleContentRowView view = new OcTitleContentRowView(this);

        // Resolves the theme's selectable background so the row gives touch feedback; the
        // TypedArray is recycled once the drawable is read.
        TypedArray array = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        Drawable drawable = array.getDrawable(0);
        array.recycle();
        view.setBackground(drawable);

        view.setTitle(String.format(getString(R.string.oc_label_payment_sequence), i + 1));
        view.setContent(MoneyFormatter.formatMoneyWithSymbol(payment.moneyToPay));
        view.setArrowEnabled(true);
        // Both tags are read back by onPaymentRowClicked, so the row needs no separate lookup.
        view.setTag(R.id.oc_tag_data, payment);
        view.setTag(R.id.oc_tag_position, i);
        view.setOnClickListener(v -> onPaymentRowClicked(v));
        return view;
    }

    private void onPaymentRowClicked(View view) {
        OrderPayment payment = (OrderPayment) view.getTag(R.id.oc_tag_data);
        bindPayment(payment);
        selectedPosition = (int) view.getTag(R.id.oc_tag_position);
    }

    /**
     * Switches to the form and chooses the invoice to edit. An existing invoice that TaxHelper
     * finds has a customer tax id is reused and marked as not an original copy. Otherwise a fresh
     * original is built from the shop extras, session ids, the payment's client id and the order
     * id.
     */
    public void bindPayment(OrderPayment payment) {
        setTaxInvoiceMode(false);

        if (payment != null) {
            taxInvoice = payment.taxInvoice;
            TaxHelper instance = TaxHelper.INSTANCE;

            if (instance.hasCustomerTaxId(taxInvoice)) {
                taxInvoice.originalCopy = false;

            } else {
                TaxInvoice invoice = new TaxInvoice();
                taxInvoice = invoice;

                invoice.shopRegisterNo = shopRegisterNo;
                invoice.shopTaxId = shopTaxId;
                invoice.uid = SessionState.getShopId();
                invoice.deviceId = SessionState.getCompanyId();
                invoice.orderPaymentId = payment.clientId;
                invoice.orderId = mOrderId;
                invoice.originalCopy = true;

                // Stored back on the payment, so choosing the same row again reuses this invoice
                // instead of making another.
                payment.taxInvoice = invoice;

                if (memberId > 0) {
                    // The answer arrives later in setMemberInfo, which fills the customer fields
                    // of this invoice.
                    presenter.loadMemberInfo(memberId);
                }
            }

        } else {
            taxInvoice = null;
        }

        taxInvoiceView.setTaxInvoice(taxInvoice);
        taxInvoiceView.setSupportTaxType(getSupportedTaxTypes());

        if (CommonHelper.isFeatureUnavailable()) {
            // In this mode the form stays editable only while there is no invoice or the invoice
            // has no number yet.
            taxInvoiceView.setEnabled(taxInvoice == null || StringUtils.isEmpty(taxInvoice.taxInvoiceNo));
        }
    }

    /**
     * Each matching tax adds an entry, so two VAT taxes add VAT twice; an order without taxes
     * gives an empty list.
     */
    private List<TaxType> getSupportedTaxTypes() {
        List<TaxType> taxTypes = new ArrayList<>();
        if (order == null || order.detail == null || order.detail.taxes == null || order.detail.taxes.isEmpty()) {
            return taxTypes;
        }

        for (OrderTax tax : order.detail.taxes) {
            if (tax.taxType == TaxType.VAT.id) {
                taxTypes.add(TaxType.VAT);
            }
            if (tax.taxType == TaxType.INDIVIDUAL_HOUSEHOLD_TAX.id) {
                taxTypes.add(TaxType.INDIVIDUAL_HOUSEHOLD_TAX);
            }

        }
        return taxTypes;
    }

    // true shows the payment list, false shows the invoice form and its buttons
    private void setTaxInvoiceMode(boolean paymentMode) {
        if (paymentMode) {
            closeButton.setImageResource(R.drawable.oc_ic_arrow_left_white_24dp);
            paymentList.setVisibility(View.VISIBLE);
            customerInfoView.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);

        } else {
            closeButton.setImageResource(R.drawable.oc_ic_close_white_24dp);
            paymentList.setVisibility(View.GONE);
            customerInfoView.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPrintEnabled(boolean enabled) {
        printerConfigured = enabled;
    }

    /**
     * An existing invoice that was edited or never numbered gets a new client id, is marked as an
     * original and loses its number, so it is sent as a new invoice.
     */
    private TaxInvoice getOrCreateTaxInvoice() {
        if (this.taxInvoice == null) {
            this.taxInvoice = new TaxInvoice();

        } else if (isCopyRequired()) {
            this.taxInvoice.clientId = SessionState.generateId();
            this.taxInvoice.originalCopy = true;
            this.taxInvoice.taxInvoiceNo = null;
        }
        // Copies the view's fields into the invoice to send.
        taxInvoiceView.updateTaxInvoice(taxInvoice); // refresh
        return this.taxInvoice;
    }


    /**
     * Expects a bound invoice, since it reads that invoice's number.
     */
    private boolean isCopyRequired() {
        return taxInvoiceView.hasChanged(this.taxInvoice)
                || StringUtils.isEmpty(this.taxInvoice.taxInvoiceNo);
    }

    private String validateTaxInvoice() {
        return taxInvoiceView.validate();
    }

    /**
     * When the feature is available, an unchanged numbered invoice goes straight to the print
     * permission request and any other goes through updateTaxInvoice first; otherwise the
     * presenter issues the invoice.
     */
    private Void printInvoice() {
        if (CommonHelper.isFeatureAvailable()) {
            if (isCopyRequired()) {
                presenter.updateTaxInvoice(PrintTaxInvoiceActivity.this, getOrCreateTaxInvoice(), order, selectedPosition);
            } else {
                presenter.requestPrintPermission(PrintTaxInvoiceActivity.this, order, selectedPosition, null);
            }
        } else {
            presenter.issueTaxInvoice(PrintTaxInvoiceActivity.this, order, selectedPosition, getOrCreateTaxInvoice());
        }
        return null;
    }

    @Override
    public void finishPrinting() {
        // Locks the form once a print has finished, so the printed invoice is not edited
        // afterwards.
        taxInvoiceView.setEnabled(false);
    }

    @Override
    public void hidePrintDialog() {
        // Reports success to the screen that started this one before it closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void setInProgress(boolean inProgress) {
        // The flag is what isPrinting reports back to the presenter.
        this.inProgress = inProgress;
        loadingSpinner.setVisibility(inProgress ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMemberInfo(MemberAccountInfo memberInfo) {
        // Filled only when an invoice is bound; the view is refreshed so the member's name, tax id
        // and address appear in the form.
        if (taxInvoice != null) {
            taxInvoice.customerName = memberInfo.getName();
            taxInvoice.customerTaxId = memberInfo.getCustomerTaxId();
            taxInvoice.customerAddress = memberInfo.getCustomerTaxAddress();
            taxInvoiceView.setTaxInvoice(taxInvoice);
        }
    }

    @Override
    public boolean isPrinting() {
        return inProgress;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
