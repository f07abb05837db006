/*
 * Dismiss button of the dialog PrintReceiptSubscriber shows after a print error; it closes the
 * presenter's view.
 */
package cashdrawer;

import android.view.View;

class ErrorDismissListener implements View.OnClickListener {
    final PrintReceiptSubscriber subscriber;

    ErrorDismissListener(PrintReceiptSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onClick(View view) {
        subscriber.presenter.view.close();
    }
}
