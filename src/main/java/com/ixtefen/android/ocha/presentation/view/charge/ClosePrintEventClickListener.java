package com.ixtefen.android.ocha.presentation.view.charge;

import android.view.View;

/**
 * Click listener that closes the page after a failed print event when the
 * user doesn't want to retry printing.
 *
 */
class ClosePrintEventClickListener implements View.OnClickListener {

    /**
     * Close after a failed print event. The screen is cancelled only for a finishing charge.
     */
    final PrintReceiptSubscriber subscriber;

    ClosePrintEventClickListener(PrintReceiptSubscriber printReceiptSubscriber) {
        subscriber = printReceiptSubscriber;
    }

    @Override
    public void onClick(View view) {
        // When finishActivity is false, the user stays on the charge screen.
        if (subscriber.finishActivity) {
            subscriber.presenter.view.reload();
        }
    }
}
