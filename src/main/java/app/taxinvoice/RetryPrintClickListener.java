/*
 * Click handler for the retry button of the error dialog shown when a print ends with an error. It
 * calls printReceipt again with the order, index and tax invoice URL stored in the given
 * PrintReceiptSubscriber.
 */
package app.taxinvoice;

import android.annotation.SuppressLint;
import android.view.View;

import app.log5.Logger3;

class RetryPrintClickListener implements View.OnClickListener {
    private static final String TAG = "PrintTaxInvoicePresenter";

    final PrintReceiptSubscriber subscriber;

    @Override
    @SuppressLint("MissingPermission")
    public void onClick(View v) {
        Logger3.info(TAG, "User retrying print receipt for order: " + subscriber.order.clientId);
        final var owner = this.subscriber;
        owner.presenter.printReceipt(owner.order, owner.index, owner.taxInvoiceUrl);
    }

    RetryPrintClickListener(PrintReceiptSubscriber printReceiptSubscriber) {
        this.subscriber = printReceiptSubscriber;
    }
}
