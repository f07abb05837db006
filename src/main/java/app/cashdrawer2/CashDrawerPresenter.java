/*
 * Drives a cash drawer screen. startSession records the session id, loads that session through
 * sessionUseCase and, once it arrives, shows it and loads its cash flows with loadActivities.
 * submitCashMovement ends the session with an amount through cashMovementUseCase, then either
 * prints a receipt or shows the print prompt. printReceipt runs printerUseCase with a
 * PrintSubscriber, whose error paths can repeat the same call. The four use case fields must be
 * set through CashDrawerPresenterInjector before any method that uses them, and drawerCid,
 * assigned only in startSession, is shared by the later calls.
 */
package app.cashdrawer2;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.RequiresPermission;

import app.language.AppContextProvider;
import app.cashdrawer.model.CashDrawerFlow;
import app.cashdrawer.model.CashDrawerSession;
import app.report.AppLog;
import app.mvp.BasePresenter;
import app.cashdrawer3.CashFlowListTask;
import app.cashdrawer3.CashSessionTask;
import app.cashdrawer3.EndCashDrawerSession;
import app.cashdrawer3.PrinterInteractor;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.exception.ClientException;
import com.ixtefen.android.ocha.presentation.helper.BitmapPngSource;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.List;

import rx.Subscriber;

public class CashDrawerPresenter extends BasePresenter<CashDrawerView> {

    /**
     * Session id stored by startSession and read by submitCashMovement and loadActivities; it
     * stays null until startSession runs, so calling those first passes null to their use cases.
     */
    private String drawerCid;

    /**
     * Fetches a page of cash flows for drawerCid; set only from outside through
     * CashDrawerPresenterInjector.
     */
    CashFlowListTask activitiesUseCase;

    /**
     * Ends the session drawerCid with a closing amount; its success decides between printing and
     * showing the print prompt.
     */
    EndCashDrawerSession cashMovementUseCase;

    /**
     * Loads one session by id for startSession.
     */
    CashSessionTask sessionUseCase;

    /**
     * Configured through its public fields and setForcePrint before each execute in printReceipt.
     */
    PrinterInteractor printerUseCase;

    /**
     * Only stores the view; the use case fields stay null until the injector sets them.
     */
    public CashDrawerPresenter(CashDrawerView view) {
        super(view);
    }

    /**
     * Turns loading on, gives printerUseCase the id, a new BitmapPngSource and the force-print
     * flag, then runs it; PrintSubscriber turns loading off. printMode becomes closeOnSuccess:
     * when true, a successful print or the error dialog's second action shows the print prompt.
     */
    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    public void printReceipt(final String cid, final boolean isRePrint, final boolean printMode) {

        view.setLoading(true);

        printerUseCase.clientId = cid;
        printerUseCase.bitmapSource = new BitmapPngSource();
        printerUseCase.setForcePrint(isRePrint);
        // Re-print is passed as the force-print flag. PrintSubscriber keeps the same arguments, so a retry
        // repeats this exact call.
        printerUseCase.execute(new PrintSubscriber(cid, isRePrint, printMode));
    }

    /**
     * Unsubscribes the base presenter and then the use cases, so every use case field must already
     * be set or this throws.
     */
    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        activitiesUseCase.unsubscribe();
        activitiesUseCase.unsubscribe();
        cashMovementUseCase.unsubscribe();
        printerUseCase.unsubscribe();
        sessionUseCase.unsubscribe();
    }

    /**
     * Ends the session without printing: with print false, a successful result goes straight to
     * view.showPrintPrompt(). The lint suppression covers the call into the permission-annotated
     * submitCashMovement, which on this path never reaches printReceipt.
     */
    @SuppressLint("MissingPermission")
    public void submitCashMovementSilently(BigDecimal amount) {
        submitCashMovement(amount, false, false);
    }

    /**
     * Errors only clear loading and log, so the view shows no message for a failed end of session.
     */
    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    public void submitCashMovement(final BigDecimal amount, final boolean print, final boolean reprint) {
        cashMovementUseCase.setSessionId(drawerCid);
        cashMovementUseCase.setEndAmount(amount);
        view.setLoading(true);
        cashMovementUseCase.execute(new Subscriber<CashDrawerSession>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.setLoading(false);
                AppLog.error(e);
            }

            @SuppressLint("MissingPermission")
            @Override
            public void onNext(CashDrawerSession session) {
                view.setLoading(false);
               // Example: submitCashMovement(amount, true, false) calls printReceipt(drawerCid,
               // false, true), and after PRINT_SUCCEED the print prompt appears; with print false
               // the prompt appears with no printing.
               if(print) {
                   printReceipt(drawerCid, reprint, true);
               } else {
                   view.showPrintPrompt();
               }
            }
        });
    }

    /**
     * Must run before submitCashMovement and loadActivities, because it is the only place
     * drawerCid is set.
     */
    public void startSession(final String sessionCid) {
        this.drawerCid = sessionCid;
        sessionUseCase.setSessionId(sessionCid);
        view.setLoading(true);
        sessionUseCase.execute(new Subscriber<CashDrawerSession>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.setLoading(false);
                AppLog.error(e);
            }

            @Override
            public void onNext(final CashDrawerSession session) {
                view.setLoading(false);
                view.showSession(session);
                // Cash flows load only after the session arrives, starting at offset 0 with page
                // size 0, passed unchanged to activitiesUseCase.
                loadActivities(0, 0);
            }
        });
    }

    /**
     * Passes the same offset back to showActivities together with the returned list.
     */
    public void loadActivities(final int offset, final int limit) {
        view.setLoading(true);
        activitiesUseCase.setSessionId(drawerCid);
        activitiesUseCase.setPageOffset(offset);
        activitiesUseCase.setPageSize(limit);
        activitiesUseCase.execute(new Subscriber<List<CashDrawerFlow>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.setLoading(false);
                AppLog.error(e);
            }

            @Override
            public void onNext(final List<CashDrawerFlow> flows) {
                view.setLoading(false);
                view.showActivities(offset, flows);
            }
        });
    }

    /**
     * Keeps the arguments of one print request so both failure paths can rerun it with identical
     * values.
     */
    class PrintSubscriber extends Subscriber<PrinterEvent>{
        final String cid;
        final boolean reprint;
        final boolean closeOnSuccess;

        PrintSubscriber(String cid, boolean reprint, boolean closeOnSuccess) {
            this.cid = cid;
            this.reprint = reprint;
            this.closeOnSuccess = closeOnSuccess;
        }

        @Override
        public void onCompleted() {

        }

        /**
         * Clears loading and logs, then branches: a ClientException with code 9001 gets one error
         * dialog with a localized message and no reprint; any other error gets the printing-error
         * dialog.
         */
        @Override
        public void onError(Throwable e) {
            view.setLoading(false);
            AppLog.error(e);

            // 9001: pay in/out amount is over the limit
            if (e instanceof ClientException && ((ClientException) e).getErrorCode() == 9001) {
                // Rebuilds the exception with the same code but the localized string as its
                // message before showing it.
                DialogHelper2.showError(new ClientException(((ClientException) e).getErrorCode(), AppContextProvider.getString(R.string.oc_error_cash_drawer_pay_in_out_limit)));
            } else {
                DialogHelper2.showPrintingErrorDialog(view.getContext(), new View.OnClickListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(View v) {
                        // Reprinting calls printReceipt with the stored values, which turns
                        // loading on again and attaches a new PrintSubscriber.
                        printReceipt(cid, reprint, closeOnSuccess);
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The second action shows the print prompt only when closeOnSuccess is
                        // true, matching what success would have done.
                        if(closeOnSuccess) {
                            view.showPrintPrompt();
                        }
                    }
                });
            }

        }

        /**
         * Only a non-null event in state PRINT_SUCCEED counts as success; a null event or any
         * other state opens the same printing-error dialog as the fallback branch of onError.
         */
        @Override
        public void onNext(PrinterEvent printerEvent) {
            view.setLoading(false);
            if (printerEvent != null && printerEvent.getState() == PrinterEvent.PrinterState.PRINT_SUCCEED) {
                if(closeOnSuccess) {
                    view.showPrintPrompt();
                }
            } else {
                DialogHelper2.showPrintingErrorDialog(view.getContext(), new View.OnClickListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(View v) {
                        printReceipt(cid, reprint, closeOnSuccess);
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(closeOnSuccess) {
                            view.showPrintPrompt();
                        }
                    }
                });
            }
        }
    }
}
