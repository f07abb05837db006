/*
 * Receives printer events for one printReceipt request, clears the progress indicator on each
 * event, completion or error, and offers a retry dialog for errors or unsuccessful events. Its
 * fields hold the exact arguments so either click listener can repeat printReceipt unchanged.
 */
package app.taxinvoice;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;

import rx.Subscriber;

class PrintSubscriber extends Subscriber<PrinterEvent> {
  final OrderListPresenter presenter;
  final OrderDraft order;
  final int index;
  final boolean vatReceipt;

  PrintSubscriber(OrderListPresenter presenter, OrderDraft order, int index, boolean vatReceipt) {
    this.presenter = presenter;
    this.order = order;
    this.index = index;
    this.vatReceipt = vatReceipt;
  }

  @Override
  public void onCompleted() {
    presenter.view.setProgressVisible(false);
  }

  @Override
  public void onError(Throwable e) {
    presenter.view.setProgressVisible(false);

    DialogHelper2.showPrintingErrorDialog(presenter.view.getContext(), new PrintRetryClickListener(this), null);
  }

  @Override
  public void onNext(PrinterEvent event) {
    presenter.view.setProgressVisible(false);

    // A null event counts as a failure too.
    if (event == null || event.getState() != PrinterEvent.PrinterState.PRINT_SUCCEED) {
      DialogHelper2.showPrintingErrorDialog(presenter.view.getContext(), new PrintErrorDialogClickListener(this), null);
    }
  }
}
