/*
 * Retries printing the same receipt when the error dialog shown after an unsuccessful printer
 * event is clicked.
 */
package app.taxinvoice;

import android.annotation.SuppressLint;
import android.view.View;

class PrintErrorDialogClickListener implements View.OnClickListener {
  final PrintSubscriber subscriber;

  PrintErrorDialogClickListener(PrintSubscriber subscriber) {
    this.subscriber = subscriber;
  }

  @SuppressLint("MissingPermission") @Override
  public void onClick(View v) {
    subscriber.presenter.printReceipt(subscriber.order, subscriber.index, subscriber.vatReceipt);
  }
}
