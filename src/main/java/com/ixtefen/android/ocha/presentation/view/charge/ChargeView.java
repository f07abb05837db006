/*
 * Contract for the charge screen, implemented by ChargeActivity. It covers calls that change
 * navbar buttons, title, spinner and scanner state, and calls that start a charge or commit the
 * staged cart.
 */
package com.ixtefen.android.ocha.presentation.view.charge;

import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.QRPayType;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice;

import java.math.BigDecimal;

public interface ChargeView {
    void setActionsHidden(boolean isHidden);

    void setPrintEnabled(boolean canPrintReceipt);

    void showPrintButtonOnly();

    void setChargeTitle(CharSequence orderName);

    void setQrPayType(QRPayType qrPayType);

    void onQrPaymentSelected(QRPayType qrPayType);

    /**
     * ChargeActivity shows the split-bill option only when this is false and splitting was allowed
     * at launch.
     */
    void setSplitEnabled(boolean canSplit);

    void setProgressVisible(boolean isProgressVisible);

    void showOrder(OrderDraft draft);

    void refreshCart();

    /**
     * In ChargeActivity the route depends on payment type, on whether an order was shown, and on
     * printReceipt.
     */
    void chargeOrder(BigDecimal moneyPayable, BigDecimal moneyToPay, BigDecimal moneyTips,
                     BigDecimal moneyCollected, boolean printReceipt, OrderPaymentType orderPaymentType,
                     TaxInvoice taxInvoice, boolean needIssueInvoice,
                     String remarks, boolean finishActivity);

    void setUsbListening(boolean isListening);

    /**
     * ChargeActivity hands the callback on to the presenter's staging-cart commit.
     */
    void selectPaymentOption(ChargePresenter.PresenterCallback presenterCallback);

    void setChargingPayment(String paymentType);

    void requestCameraPermission();

    void resetOrder();

    // Calls the charge detail fragment makes into the screen that holds it.
    void setConfirmEnabled(boolean enabled);

    void setLoading(boolean loading);

    void setTotalPayableText(CharSequence totalPayable);

    void setTaxInvoiceChanged(boolean changed);

    void setInputLocked(boolean locked);

    void clearInput();

    void printBill(QRPayType qrPayType);

    void showLoading(boolean loading);

    void hideLoading();

    void showChangeDialog();

    void showError();
}
