/*
 * Retry button of the dialog shown after a print error. It calls printReceipt again with the
 * subscriber's stored clientId and forcePrint, which creates a fresh subscriber.
 */
package cashdrawer;

import android.annotation.SuppressLint;
import android.view.View;

class ErrorRetryListener implements View.OnClickListener {
    final PrintReceiptSubscriber subscriber;

    ErrorRetryListener(PrintReceiptSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    /**
     * printReceipt requires BLUETOOTH_SCAN, so the lint check is suppressed here.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onClick(View view) {
        subscriber.presenter.printReceipt(subscriber.clientId, subscriber.forcePrint);
    }
}
