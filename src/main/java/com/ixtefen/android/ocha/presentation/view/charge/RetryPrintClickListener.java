/*
 * Retries a receipt print after an error, using the exact arguments of the failed call held by
 * PrintReceiptSubscriber.
 */
package com.ixtefen.android.ocha.presentation.view.charge;

import android.annotation.SuppressLint;
import android.view.View;

/**
 * Click listener that retries printing the receipt.
 *
 */
class RetryPrintClickListener implements View.OnClickListener {

    final PrintReceiptSubscriber subscriber;

    RetryPrintClickListener(PrintReceiptSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onClick(View view) {
        // printReceipt checks the print limit again, sets progress and attaches a new
        // PrintReceiptSubscriber. The Bluetooth permission is not requested again.
        subscriber.presenter.printReceipt(subscriber.orderId, subscriber.order, subscriber.taxInvoice, subscriber.taxInvoiceUrl,
                subscriber.needIssueInvoice, subscriber.finishActivity);
    }

}
