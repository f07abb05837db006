/*
 * Flow: startSession stores the amount with setEndAmount, and startAndPrint then executes the
 * session interactor. On success the reminder's ignore timestamp is written as 0, and the receipt
 * is either printed or the view is closed. printReceipt hands the result to
 * PrintReceiptSubscriber, whose retry button calls printReceipt again. Three interactors are
 * injected, and unsubscribe2 releases all of them.
 */
package cashdrawer;

import android.Manifest;
import android.annotation.SuppressLint;

import androidx.annotation.RequiresPermission;

import app.cashdrawer.model.CashDrawerSession;
import app.cashdrawer3.CheckCashDrawerOpen;
import app.cashdrawer3.EndCurrentCashDrawerSession;
import app.cashdrawer3.PrinterInteractor;
import app.common.Logger2;
import app.mvp.BasePresenter;

import com.ixtefen.android.ocha.commonui.helper.ErrorMessages;
import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.presentation.helper.BitmapPngSource;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import java.math.BigDecimal;

import rx.Subscriber;

/**
 * Starts a drawer session, saves the cash-drawer reminder's ignore timestamp, and optionally prints a receipt.
 */
public class StartDrawerSessionPresenter extends BasePresenter<StartDrawerPresenterView> {
    PrinterInteractor printerInteractor;
    EndCurrentCashDrawerSession startSessionInteractor;
    /**
     * Only ever written to here, through setIgnoreRemindTimestamp and executeOnEmptySubscriber; it
     * is never read.
     */
    CheckCashDrawerOpen reminderStore;

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        startSessionInteractor.unsubscribe();
        reminderStore.unsubscribe();
        printerInteractor.unsubscribe();
    }

    @RequiresPermission(value = Manifest.permission.BLUETOOTH_SCAN)
    public void startSession(BigDecimal startAmount, boolean printReceipt, boolean forcePrintReceipt) {
        startSessionInteractor.setEndAmount(startAmount);
        startAndPrint(printReceipt, forcePrintReceipt);
    }

    @RequiresPermission(value = Manifest.permission.BLUETOOTH_SCAN)
    public void startAndPrint(final boolean print, final boolean forcePrint) {
        view.setInProgress(true);
        startSessionInteractor.execute(new Subscriber<CashDrawerSession>() {
            @Override
            public void onCompleted() {

            }

            @SuppressLint("MissingPermission")
            @Override
            public void onNext(CashDrawerSession cashDrawerSession) {
                view.setInProgress(false);
                // An ignore-remind timestamp of 0 is saved, and the result is ignored.
                reminderStore.setIgnoreRemindTimestamp(0L);
                reminderStore.executeOnEmptySubscriber();
                if (print) {
                    // The new session's clientId identifies the receipt. printReceipt turns
                    // progress back on, which was cleared just above.
                    printReceipt(cashDrawerSession.clientId, forcePrint);
                } else {
                    view.close();
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.setInProgress(false);
                if (e instanceof NetworkException) {
                    // Network errors show the text ErrorMessages derives from the exception, and
                    // any other error shows a generic dialog. Neither dialog offers a retry.
                    DialogHelper2.showMessageDialog(view.getContext(), ErrorMessages.getErrorMessage(e));
                } else {
                    DialogHelper2.showOkDialog(view.getContext(), R.string.oc_label_something_went_wrong);
                }
            }
        });
    }

    /**
     * The write is fire-and-forget, so its result is never seen. Example: if currentTimeMillis is
     * 1,000,000, the value stored is 43,201,000.
     */
    public void extendExpiry() {
        // 12 hours from now
        reminderStore.setIgnoreRemindTimestamp(System.currentTimeMillis() + 43200000L);
        reminderStore.executeOnEmptySubscriber();
    }

    @RequiresPermission(value = Manifest.permission.BLUETOOTH_SCAN)
    public void printReceipt(String clientId, boolean forcePrint) {
        view.setInProgress(true);
        // Printer settings are assigned directly before each run, and every call gets a new
        // BitmapPngSource.
        printerInteractor.clientId = clientId;
        printerInteractor.bitmapSource = new BitmapPngSource();
        printerInteractor.setForcePrint(forcePrint);
        // The subscriber keeps clientId and forcePrint so that its dialog's retry button can call
        // this method again.
        printerInteractor.execute(new PrintReceiptSubscriber(this, clientId, forcePrint));
    }

    public StartDrawerSessionPresenter(StartDrawerPresenterView view) {
        super(view);
    }
}
