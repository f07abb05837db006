/*
 * Retries a receipt print after a missing or failed print event, repeating the arguments held by
 * PrintReceiptSubscriber in the same way as RetryPrintClickListener.
 */
package com.ixtefen.android.ocha.presentation.view.charge;

import android.annotation.SuppressLint;
import android.view.View;

/**
 * Click listener that retries printing after a failed print event.
 *
 */
class RetryPrintEventClickListener implements View.OnClickListener {

    final PrintReceiptSubscriber subscriber;

    @SuppressLint("MissingPermission")
    @Override
    public void onClick(View view) {
        // Each retry passes the same checks and creates its own subscriber, so another failure
        // opens the error dialog again.
        subscriber.presenter.printReceipt(subscriber.orderId, subscriber.order, subscriber.taxInvoice, subscriber.taxInvoiceUrl,
                subscriber.needIssueInvoice, subscriber.finishActivity);
    }

    RetryPrintEventClickListener(PrintReceiptSubscriber printReceiptSubscriber) {
        subscriber = printReceiptSubscriber;
    }
}
