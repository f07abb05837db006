/*
 * Handles the result of the kitchen and receipt print started by ConfirmCartSubscriber and closes
 * out the action. Both outcomes turn progress off and then save the note if one was given, or else
 * finish with RESULT_CANCELED. Before that, an error opens the full print dialog for both carts,
 * and a non-success state opens the retry dialog with the batch result.
 */
package app.cart4;

import android.app.Activity;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;

import rx.Subscriber;

import app.common.Logger2;
import app.printing3.KitchenBatchPrintingResultData;

class PrintResultSubscriber extends Subscriber<KitchenBatchPrintingResultData> {
    final ConfirmCartSubscriber confirmSubscriber;

    PrintResultSubscriber(ConfirmCartSubscriber confirmSubscriber) {
        this.confirmSubscriber = confirmSubscriber;
    }

    @Override
    public void onCompleted() {
    }

    /**
     * Logs the error, then the reprint dialog is shown before the screen is finished or the note
     * is saved.
     */
    @Override
    public void onError(Throwable e) {
        Logger2.error(e);
        confirmSubscriber.presenter.view.setInProgress(false);
        confirmSubscriber.presenter.showPrintCartsDialog(confirmSubscriber.activity, confirmSubscriber.kitchenCart, confirmSubscriber.receiptCart);
        if (confirmSubscriber.note != null) {
            confirmSubscriber.presenter.saveCartNote(confirmSubscriber.note);
        } else {
            confirmSubscriber.presenter.view.finishActivity(Activity.RESULT_CANCELED);
        }
    }

    @Override
    public void onNext(KitchenBatchPrintingResultData resultData) {
        confirmSubscriber.presenter.view.setInProgress(false);

        PrinterEvent printerEvent;
        if (resultData == null) {
            printerEvent = null;
        } else {
            printerEvent = resultData.getPrinterEvent();
        }
        // A null result or a null event skips the dialog but still closes out the action below.
        if (printerEvent != null && printerEvent.getState() != PrinterEvent.PrinterState.PRINT_SUCCEED) {
            confirmSubscriber.presenter.showPrintRetryDialog(confirmSubscriber.activity, resultData);
        }

        if (confirmSubscriber.note != null) {
            confirmSubscriber.presenter.saveCartNote(confirmSubscriber.note);
        } else {
            confirmSubscriber.presenter.view.finishActivity(Activity.RESULT_CANCELED);
        }
    }
}
