/*
 * Submits the staged cart with dine type, table, customer and note data, then prints the returned
 * primary and secondary carts, choosing the print task by host mode. A thrown print error goes to
 * showPrintRetry, which resends both whole carts. A failed batch goes to showPrintErrorDialog,
 * which resends that batch through the retry task. Both end in view.onPrintSucceeded when the
 * session is not expired or the user dismisses the dialog, and view.setInProgress brackets each
 * submit and print step.
 */
package app.cart4;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import androidx.annotation.RequiresPermission;

import app.cart.task.CartListUsecase;
import app.cart.task.CartSubmitTask;
import app.printing3.BasePrintTask;
import app.printing3.KitchenBatchPrintingResultData;
import app.printing3.KitchenFailedPrintingRetryTask;
import app.printing3.KitchenPrintJob;
import app.printing3.KitchenPrintTask;
import app.mvp.BasePresenter;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.exception.HostSvrConnectLostException;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartGroup;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.helper.PermissionUtils;
import com.ixtefen.android.ocha.presentation.helper.ReceiptSingleSource;
import com.ixtefen.android.ocha.presentation.helper.SingleReceiptPagesSource;

import java.util.Collections;

import app.common.Logger2;
import rx.Subscriber;

public class PrinterPresenter extends BasePresenter<PrintView> {
    /**
     * Nothing in this class assigns these fields except unsubscribe2 clearing cartListTask, so
     * they must be set from outside before use.
     */
    CartSubmitTask cartSubmitTask;
    CartListUsecase cartListTask;
    KitchenPrintTask kitchenPrintTask;
    KitchenPrintJob kitchenPrintJob;
    KitchenFailedPrintingRetryTask kitchenRetryTask;

    /**
     * Host mode prints through kitchenPrintJob and other modes through kitchenPrintTask. Pending jobs are
     * cleared first so earlier jobs are not printed again.
     */
    @RequiresPermission(value = Manifest.permission.BLUETOOTH_SCAN)
    private void printCart(final Activity activity, final Cart cart, final Cart sCart) {
        // Each subscriber callback below turns progress off again before deciding between success
        // and retry.
        view.setInProgress(true);

        BasePrintTask task;
        if (OchaApp.getInstance().isHostMode()) {
            task = kitchenPrintJob;
        } else {
            task = kitchenPrintTask;
        }
        task.clearPrintJobs();
        // The given cart and sCart are passed separately, sCart as the kitchen cart, and both
        // composers are created anew on every call.
        task.setCart(cart);
        task.setKitchenCart(sCart);
        task.setPrintComposer(new ReceiptSingleSource());
        task.setLabelComposer(new SingleReceiptPagesSource());
        task.execute(new Subscriber<KitchenBatchPrintingResultData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.setInProgress(false);
                Logger2.e(e);
                // A thrown error carries no batch result, so the retry path resends both whole
                // carts through printCart.
                showPrintRetry(activity, cart, sCart);
            }

            @Override
            public void onNext(KitchenBatchPrintingResultData batchResult) {
                view.setInProgress(false);
                final PrinterEvent event = batchResult == null ? null : batchResult.getPrinterEvent();
                // Only a non-null state other than PRINT_SUCCEED counts as failure; a null result,
                // null event or null state is treated as success.
                if (event == null || event.getState() == null || event.getState() == PrinterEvent.PrinterState.PRINT_SUCCEED) {
                    view.onPrintSucceeded();
                } else {
                    // Printing failed, offer a retry
                    showPrintErrorDialog(activity, batchResult);
                }
            }
        });
    }

    @RequiresPermission(value = Manifest.permission.BLUETOOTH_SCAN)
    private void printReceipt(final Activity activity, final KitchenBatchPrintingResultData batchResult) {
        view.setInProgress(true);
        // The retry task receives only the earlier batch result, not the carts themselves.
        kitchenRetryTask.setBatchResult(batchResult);
        kitchenRetryTask.executeWithUnsubscribe(new Subscriber<KitchenBatchPrintingResultData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.setInProgress(false);
                Logger2.e(e);
                // The original batch is passed back because an error yields no new one, so a
                // repeated retry resends that same batch.
                showPrintErrorDialog(activity, batchResult);
            }

            @Override
            public void onNext(KitchenBatchPrintingResultData batchResult) {
                view.setInProgress(false);
                final PrinterEvent event = batchResult == null ? null : batchResult.getPrinterEvent();
                // Same success rule as printCart; a failing new batchResult, which shadows the
                // outer one, is what the next retry will resend.
                if (event == null || event.getState() == null || event.getState() == PrinterEvent.PrinterState.PRINT_SUCCEED) {
                    view.onPrintSucceeded();
                } else {
                    // Printing failed, offer a retry
                    showPrintErrorDialog(activity, batchResult);
                }
            }
        },true);
    }

    private void showPrintRetry(Activity activity, Cart cart, Cart sCart) {
        // When the session is not expired, the failure is reported to the view as success and no
        // dialog appears; only an expired session shows the retry dialog.
        if (!OchaApp.getInstance().isSessionExpired()) {
            view.onPrintSucceeded();
        } else {
            // The dialog gets the primary cart, falling back to sCart when cart is null; data
            // stays null because a thrown error gives no batch.
            final Cart printCart = cart != null ? cart : sCart;
            KitchenBatchPrintingResultData data = null;
            // The first listener asks for Bluetooth scan permission and then reruns printCart with
            // the original two carts; the second listener ends the flow as success.
            DialogHelper2.showKitchenPrintingErrorDialog(view.getContext(), printCart, data, v -> PermissionUtils.requestBluetoothScan(activity, () -> {
                        printCart(activity, cart, sCart);
                        return null;
                    },
                    null), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            view.onPrintSucceeded();
                        }
                    }
            );
        }
    }

    /**
     * This follows the same session rule as showPrintRetry, but a retry resends only the failed
     * batch through kitchenRetryTask.
     */
    private void showPrintErrorDialog(Activity activity, KitchenBatchPrintingResultData batchResult) {
        if (!OchaApp.getInstance().isSessionExpired()) {
            view.onPrintSucceeded();
        } else {
            // The dialog shows the cart of the failed job, or null when either the batch or its
            // failed job is missing.
            Cart cart = batchResult != null && batchResult.getFailedJob() != null ? batchResult.getFailedJob().cart : null;
            KitchenBatchPrintingResultData data = batchResult;
            // Retry calls printReceipt with this batch after the permission request; dismissing
            // reports success.
            DialogHelper2.showKitchenPrintingErrorDialog(view.getContext(), cart, data, v -> PermissionUtils.requestBluetoothScan(activity, () -> {
                        printReceipt(activity, batchResult);
                        return null;
                    },
                    null), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            view.onPrintSucceeded();
                        }
                    }
            );
        }
    }

    /**
     * cartListTask is released as a reference instead of being unsubscribed.
     */
    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        // Called after super.unsubscribe2; every task field is dereferenced, so all must be set by
        // then.
        cartSubmitTask.unsubscribe();
        kitchenPrintTask.unsubscribe();
        kitchenPrintJob.unsubscribe();
        kitchenRetryTask.unsubscribe();

        cartListTask = null;
    }

    /**
     * Only the view is taken here; the tasks must be assigned to the fields before any other
     * method runs.
     */
    public PrinterPresenter(PrintView view) {
        super(view);
    }


    /**
     * Submits the cart and prints it after getting a response.
     */
    public void submitAndPrint(final Activity activity,
                               final DineType dineType,
                               final int tableNumber,
                               final String customerName,
                               final int customerCount,
                               final String note) {
        // A call made while the view reports busy is dropped before anything is submitted.
        if (view.isBusy()) return;
        view.setInProgress(true);
        // Reset comes before the chained setters, each of which returns the task so the chain can
        // end in execute.
        cartSubmitTask.reset();
        cartSubmitTask
                .setDineType(dineType)
                .setTableNumber(tableNumber)
                .setCustomerName(customerName)
                .setCustomerCount(customerCount)
                .setNote(note)
                .execute(new Subscriber<CartGroup>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger2.e(e);
                        view.setInProgress(false);

                        // Only a lost host connection is shown to the user; any other error is
                        // only logged after progress is cleared.
                        if (e instanceof HostSvrConnectLostException) {
                            DialogHelper2.showError(e);
                        }
                    }

                    @Override
                    @SuppressLint("MissingPermission")
                    public void onNext(final CartGroup group) {
                        // Progress is cleared once the submit returns, before printCart sets it
                        // again; the cart list refresh below runs right after the permission
                        // request and takes no print result.
                        view.setInProgress(false);
                        // Printing waits on the Bluetooth scan permission request; printCart gets
                        // the primary cart as cart and the secondary cart as sCart.
                        PermissionUtils.requestBluetoothScan(activity, () -> {
                            printCart(activity, group.getPrimaryCart(), group.getSecondaryCart());
                            return null;
                        }, null);

                        // Refresh the cart list
                        cartListTask.refreshCarts(Collections.singletonList(group.getPrimaryCart()));
                    }
                });
    }

}
