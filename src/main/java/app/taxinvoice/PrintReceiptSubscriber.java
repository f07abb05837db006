/*
 * Handles the printer events of a receipt print started by TaxInvoicePrintPresenter.printReceipt.
 * A PRINT_SUCCEED event hides the print dialog. Any other event, or an error, shows the printing
 * error dialog instead. That dialog's retry listener calls printReceipt again with the order,
 * index and URL kept in this subscriber's fields.
 */
package app.taxinvoice;

import app.common.Logger2;
import app.log5.Logger3;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import rx.Subscriber;

class PrintReceiptSubscriber extends Subscriber<PrinterEvent> {
    private static final String TAG = "PrintTaxInvoicePresenter";

    final TaxInvoicePrintPresenter presenter;
    final OrderDraft order;
    /**
     * Passed back as the vatIncluded argument of printReceipt when the user retries.
     */
    final int index;
    final String taxInvoiceUrl;

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger3.error(TAG, "Print receipt failed for order: " + order.clientId + ", error: " + e.getMessage(), e);
        Logger2.error(e);
        presenter.view.setInProgress(false);
        DialogHelper2.showPrintingErrorDialog(presenter.view.getContext(), new RetryPrintClickListener(this), null);
    }

    @Override
    public void onNext(PrinterEvent printerEvent) {
        // Progress is cleared before the state check, so it ends on both success and failure.
        presenter.view.setInProgress(false);
        // A null event counts as a failure, the same as any state other than PRINT_SUCCEED.
        if (printerEvent != null && printerEvent.getState() == PrinterEvent.PrinterState.PRINT_SUCCEED) {
            Logger3.info(TAG, "Print receipt successful for order: " + order.clientId + ", finishing activity");
            presenter.view.hidePrintDialog();
        } else {
            Logger3.warn(TAG, "Print receipt failed for order: " + order.clientId + ", printerEvent: " + (printerEvent != null ? printerEvent.getState() : "null"));
            DialogHelper2.showPrintingErrorDialog(presenter.view.getContext(),
                    new RetryAfterFailureClickListener(this),
                    null);
        }
    }

    PrintReceiptSubscriber(TaxInvoicePrintPresenter presenter, OrderDraft order, int index, String taxInvoiceUrl) {
        this.presenter = presenter;
        this.order = order;
        this.index = index;
        this.taxInvoiceUrl = taxInvoiceUrl;
    }
}
