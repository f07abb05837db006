/*
 * Handles the print result for one cart in a batch and moves the batch forward. Each result raises
 * the presenter's printedCount. A failed state opens the retry dialog, but the batch still goes
 * on. When the count reaches the batch size, all carts get their status updated and refreshed, and
 * ReloadCartListSubscriber turns progress off. Before that, the cart at index printedCount is
 * pushed into cartSubject, which the chain turns into the next print.
 */
package app.cart4;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;

import rx.Subscriber;

import app.common.Logger2;
import app.printing3.KitchenBatchPrintingResultData;

class PrintCartSubscriber extends Subscriber<KitchenBatchPrintingResultData> {
    final PrintCartFunc printCartFunc;
    final Cart cart;

    PrintCartSubscriber(PrintCartFunc printCartFunc, Cart cart) {
        this.printCartFunc = printCartFunc;
        this.cart = cart;
    }

    @Override
    public void onCompleted() {
    }

    /**
     * Turns progress off and offers a reprint of this cart only. No next cart is pushed, so the
     * remaining carts of the batch are not printed by this chain.
     */
    @Override
    public void onError(Throwable e) {
        printCartFunc.presenter.view.setInProgress(false);
        Logger2.error(e);
        printCartFunc.presenter.showPrintCartDialog(printCartFunc.activity, cart);
    }

    @Override
    public void onNext(KitchenBatchPrintingResultData resultData) {
        printCartFunc.presenter.printedCount++;
        PrinterEvent printerEvent;
        if (resultData == null) {
            printerEvent = null;
        } else {
            printerEvent = resultData.getPrinterEvent();
        }
        // A null result or a null event skips the dialog but still counts toward the batch.
        if (printerEvent != null && printerEvent.getState() != PrinterEvent.PrinterState.PRINT_SUCCEED) {
            printCartFunc.presenter.showRetryPrintDialog(printCartFunc.activity, resultData);
        }

        // Example with two carts: the first result makes the count 1, so carts.get(1) is pushed.
        // The second makes it 2, equal to the size, so the status update runs on both carts.
        if (printCartFunc.presenter.printedCount >= printCartFunc.carts.size()) {
            printCartFunc.presenter.cartStatusInteractor.executeWith(printCartFunc.carts, new ReloadCartListSubscriber(this));
            printCartFunc.presenter.cartMarkInteractor.refreshCarts(printCartFunc.carts);
        } else {
            printCartFunc.presenter.cartSubject.onNext((Cart) printCartFunc.carts.get(printCartFunc.presenter.printedCount));
        }
    }
}
