package com.ixtefen.android.ocha.presentation.view.charge;

import android.view.View;

/**
 * Click listener that closes the page when the user doesn't want to retry printing.
 *
 */
class ClosePrintClickListener implements View.OnClickListener {

    /**
     * Closing the retry dialog leaves the screen only for a finishing charge.
     */
    final PrintReceiptSubscriber subscriber;

    ClosePrintClickListener(PrintReceiptSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onClick(View v) {
        // When finishActivity is false, the dialog just closes and the screen stays.
        if (subscriber.finishActivity) {
            subscriber.presenter.view.reload();
        }
    }
}
