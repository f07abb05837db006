/*
 * Handles the result of a receipt print started by ChargePresenter.printReceipt. It keeps every
 * argument of that call, so the retry listeners can repeat the call unchanged and the close
 * listeners can check finishActivity. Progress is cleared on both error and result. A successful
 * event marks later invoice prints as copies when hasTaxInvoice is set, and reloads the view if
 * finishActivity is set. An error or a failed event shows the printing error dialog.
 */
package com.ixtefen.android.ocha.presentation.view.charge;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;

import app.common.Logger2;
import rx.Subscriber;

/**
 * A derived {@link Subscriber} for printing receipt for order.
 * It prompts the user to retry when printing fails.
 *
 */
class PrintReceiptSubscriber extends Subscriber<PrinterEvent> {

    /**
     * Package-visible so the retry and close listeners can read the presenter and the print
     * arguments.
     */
    final ChargePresenter presenter;
    final String orderId;
    final OrderDraft order;
    final TaxInvoice taxInvoice;
    final String taxInvoiceUrl;
    final boolean needIssueInvoice;
    final boolean finishActivity;

    PrintReceiptSubscriber(ChargePresenter presenter, String orderId, OrderDraft order,
                           TaxInvoice taxInvoice, String taxInvoiceUrl, boolean needIssueInvoice,
                           boolean finishActivity) {
        this.presenter = presenter;
        this.orderId = orderId;
        this.order = order;
        this.taxInvoice = taxInvoice;
        this.taxInvoiceUrl = taxInvoiceUrl;
        this.needIssueInvoice = needIssueInvoice;
        this.finishActivity = finishActivity;
    }

    @Override
    public void onCompleted() {
        // no-op
    }

    @Override
    public void onError(Throwable e) {
        Logger2.error(e);
        // Progress is cleared here, as in onNext.
        presenter.view.setInProgress(false);
        DialogHelper2.showPrintingErrorDialog(presenter.view.getContext(), new RetryPrintClickListener(this), new ClosePrintClickListener(this));
    }

    @Override
    public void onNext(PrinterEvent printEvent) {
        presenter.view.setInProgress(false);

        // A null event counts as a failure here, unlike in the kitchen print handlers.
        if ((printEvent == null) || (printEvent.getState() != PrinterEvent.PrinterState.PRINT_SUCCEED)) {
            DialogHelper2.showPrintingErrorDialog(presenter.view.getContext(), new RetryPrintEventClickListener(this), new ClosePrintEventClickListener(this));
        } else {
            // hasTaxInvoice is read from the presenter when the result arrives, not captured when
            // this subscriber was built.
            if (presenter.hasTaxInvoice) {
                presenter.originalCopy = false;
            }
            if (finishActivity) {
                presenter.view.reload();
            }
        }
    }
}
