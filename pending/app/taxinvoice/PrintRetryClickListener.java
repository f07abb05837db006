/*
 * Repeats printReceipt with the same order, payment index and receipt type when the dialog shown
 * after a printer error is clicked.
 */
package app.taxinvoice;

import android.annotation.SuppressLint;
import android.view.View;

class PrintRetryClickListener implements View.OnClickListener {
  final PrintSubscriber subscriber;

  PrintRetryClickListener(PrintSubscriber subscriber) {
    this.subscriber = subscriber;
  }

  @SuppressLint("MissingPermission") @Override
  public void onClick(View v) {
    subscriber.presenter.printReceipt(subscriber.order, subscriber.index, subscriber.vatReceipt);
  }
}
