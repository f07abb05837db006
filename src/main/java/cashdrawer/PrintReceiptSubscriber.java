/*
 * Handles the result of printing a drawer-session receipt for StartDrawerSessionPresenter. Every
 * outcome first clears progress. A PRINT_SUCCEED event closes the view. Any other or null event,
 * and most errors, show a printing-error dialog; its retry button reprints with the stored
 * clientId and forcePrint, and its dismiss button closes the view.
 */
package cashdrawer;

import app.common.Logger2;
import app.language.AppContextProvider;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.exception.ClientException;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import rx.Subscriber;

class PrintReceiptSubscriber extends Subscriber<PrinterEvent> {
    final StartDrawerSessionPresenter presenter;
    /**
     * clientId and forcePrint are kept so that the retry listeners can repeat exactly the same
     * print request.
     */
    final String clientId;
    final boolean forcePrint;

    PrintReceiptSubscriber(StartDrawerSessionPresenter presenter, String clientId, boolean forcePrint) {
        this.presenter = presenter;
        this.clientId = clientId;
        this.forcePrint = forcePrint;
    }

    @Override
    public void onNext(PrinterEvent printerEvent) {
        presenter.view.setInProgress(false);
        if (printerEvent != null && printerEvent.getState() == PrinterEvent.PrinterState.PRINT_SUCCEED) {
            presenter.view.close();
        } else {
            DialogHelper2.showPrintingErrorDialog(presenter.view.getContext(), new PrintRetryListener(this), new PrintDismissListener(this));
        }
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.setInProgress(false);
        Logger2.e(e);
        if (e instanceof ClientException) {
            ClientException clientException = (ClientException) e;
            // For error code 9001, the message is replaced with the localized pay-in/out limit
            // string, the error is shown, and the view closes without offering a retry.
            if (clientException.getErrorCode() == 9001) {
                ClientException error = new ClientException(clientException.getErrorCode(), AppContextProvider.getString(R.string.oc_error_cash_drawer_pay_in_out_limit));
                DialogHelper2.showError(error);
                presenter.view.close();
                return;
            }
        }
        // Errors that are not ClientException, and ClientExceptions with any other code, end up
        // here with a retry option.
        DialogHelper2.showPrintingErrorDialog(presenter.view.getContext(), new ErrorRetryListener(this), new ErrorDismissListener(this));
    }

    @Override
    public void onCompleted() {

    }
}
