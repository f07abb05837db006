/*
 * Dismiss button of the dialog shown when a print event is null or not PRINT_SUCCEED; it closes
 * the presenter's view.
 */
package cashdrawer;

import android.view.View;

class PrintDismissListener implements View.OnClickListener {
    final PrintReceiptSubscriber subscriber;

    PrintDismissListener(PrintReceiptSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onClick(View view) {
        subscriber.presenter.view.close();
    }
}
