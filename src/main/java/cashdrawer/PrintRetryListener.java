/*
 * Retry button of the dialog shown when a print event is not a success. It reissues printReceipt
 * with the subscriber's clientId and force flag.
 */
package cashdrawer;

import android.annotation.SuppressLint;
import android.view.View;

class PrintRetryListener implements View.OnClickListener {
    final PrintReceiptSubscriber subscriber;

    PrintRetryListener(PrintReceiptSubscriber subscriber) {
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
