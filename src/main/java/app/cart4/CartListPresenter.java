/*
 * Presents the list of open carts: it loads them, flags whether any is overdue, and prints a
 * chosen batch of carts one after another. printCartList builds an Rx chain on cartSubject in
 * which PrintCartFunc prints each cart. PrintCartSubscriber counts the results in printedCount and
 * pushes the next cart into cartSubject until the batch is done, then updates and refreshes all
 * the carts' statuses. ReloadCartListSubscriber then turns progress off. Single-cart failures go
 * through showPrintCartDialog and printCart, and batch-result failures go through
 * showRetryPrintDialog and retryPrint.
 */
package app.cart4;

import android.Manifest;
import android.app.Activity;

import androidx.annotation.RequiresPermission;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.PermissionUtils;
import com.ixtefen.android.ocha.presentation.helper.ReceiptSingleSource;
import com.ixtefen.android.ocha.presentation.helper.SingleReceiptPagesSource;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import java.util.List;


import app.cart.task.UpdateCartTask;
import app.cart.task.CartListUsecase;
import app.cart.task.CartMergeTask;
import app.cart.task.OutdatedCartCheckTask;
import app.mvp.BasePresenter;
import app.printing3.BasePrintTask;
import app.printing3.KitchenBatchPrintingResultData;
import app.printing3.KitchenFailedPrintingRetryTask;
import app.printing3.KitchenPrintJob;
import app.printing3.KitchenPrintTask;
import schedulers.MainSchedulerProvider;
import app.eventbinding.EventBus;
import app.task.BaseTask;

import app.common.Logger2;
import rx.Subscriber;
import rx.Subscription;
import rx.subjects.BehaviorSubject;

public class CartListPresenter extends BasePresenter<CartListView> {
    UpdateCartTask cartStatusInteractor;
    CartListUsecase cartMarkInteractor;
    EventBus eventBus;

    /**
     * Supplies the cart list in loadCartList.
     */
    CartMergeTask cartListInteractor;
    /**
     * Checks the loaded carts for overdue ones; its Boolean result sets whether the view is
     * selectable.
     */
    OutdatedCartCheckTask overdueCartInteractor;

    KitchenPrintTask networkPrinter;
    KitchenFailedPrintingRetryTask printInteractor;
    KitchenPrintJob bluetoothPrinter;

    /**
     * Holds the chain built by the latest printCartList call and is replaced on each call.
     * unsubscribe2 releases it when it is set.
     */
    private Subscription subscription;
    /**
     * Feeds carts into the batch print chain. Being a BehaviorSubject, it keeps the last cart
     * pushed even after a batch ends.
     */
    final BehaviorSubject<Cart> cartSubject = BehaviorSubject.create();

    public CartListPresenter(CartListView view) {
        super(view);
    }

    /**
     * resultData must be non-null. The dialog shows the failed job's cart when there is one, and
     * confirming it requests scan permission and then calls retryPrint.
     */
    void showRetryPrintDialog(final Activity activity, final KitchenBatchPrintingResultData resultData) {
        Cart cart = null;
        if (resultData.getFailedJob() != null) {
            cart = resultData.getFailedJob().cart;
        }
        DialogHelper2.showKitchenPrintingErrorDialog(view.getContext(), cart, resultData, view -> PermissionUtils.requestBluetoothScan(activity, () -> {
            retryPrint(activity, resultData);
            return null;
        }, null), null);
    }

    /**
     * Reprints a single cart; it is the confirm action of showPrintCartDialog. Only the receipt
     * cart is set here, with no kitchen cart, after the job list has been cleared.
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
    private void printCart(final Activity activity, final Cart cart) {
        BasePrintTask networkPrinter;
        if (OchaApp.getInstance().isHostMode()) {
            networkPrinter = bluetoothPrinter;
        } else {
            networkPrinter = this.networkPrinter;
        }
        networkPrinter.clearPrintJobs();
        networkPrinter.setCart(cart);
        networkPrinter.setPrintComposer(new ReceiptSingleSource());
        networkPrinter.setLabelComposer(new SingleReceiptPagesSource());
        networkPrinter.execute(new Subscriber<KitchenBatchPrintingResultData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
                showPrintCartDialog(activity, cart);
            }

            @Override
            public void onNext(KitchenBatchPrintingResultData resultData) {
                PrinterEvent printerEvent;
                if (resultData == null) {
                    printerEvent = null;
                } else {
                    printerEvent = resultData.getPrinterEvent();
                }
                if (printerEvent != null && printerEvent.getState() != null) {
                    switch (printerEvent.getState()) {
                        case PRINT_SUCCEED:
                            break;
                        default:
                            // Here this refers to the anonymous subscriber, so it stops taking
                            // results from this run before the retry dialog opens.
                            this.unsubscribe();
                            showRetryPrintDialog(activity, resultData);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Retries the earlier batch result through printInteractor. An error reopens the dialog with
     * the original result, and a non-success state reopens it with the new result.
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
    private void retryPrint(final Activity activity, final KitchenBatchPrintingResultData resultData) {
        printInteractor.setBatchResult(resultData);
        printInteractor.executeWithUnsubscribe(new Subscriber<KitchenBatchPrintingResultData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
                //retry again
                showRetryPrintDialog(activity, resultData);
            }

            @Override
            public void onNext(KitchenBatchPrintingResultData resultData) {
                PrinterEvent printerEvent;
                if (resultData == null) {
                    printerEvent = null;
                } else {
                    printerEvent = resultData.getPrinterEvent();
                }
                if (printerEvent != null && printerEvent.getState() != null) {
                    switch (printerEvent.getState()) {
                        case PRINT_SUCCEED:
                            break;
                        default:
                            showRetryPrintDialog(activity, resultData);
                            break;
                    }
                }
            }
        }, true);
    }

    /**
     * The base cleanup runs first, then the tasks are unsubscribed. cartMarkInteractor is set to
     * null rather than unsubscribed, and the batch subscription is released only if a batch was
     * started.
     */
    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        cartListInteractor.unsubscribe();
        cartStatusInteractor.unsubscribe();

        networkPrinter.unsubscribe();
        bluetoothPrinter.unsubscribe();

        printInteractor.unsubscribe();
        overdueCartInteractor.unsubscribe();

        cartMarkInteractor = null;
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Number of print results received in the current batch. printCartList resets it to 0, and
     * PrintCartSubscriber uses it as the index of the next cart.
     */
    int printedCount;

    /**
     * A null or empty list returns before progress is turned on. Otherwise the chain runs on the
     * io scheduler, observes on the main thread, and ignores its own output. The printing itself
     * is driven by the print task's subscription inside PrintCartFunc.
     */
    @SuppressWarnings("unchecked")
    @RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
    public void printCartList(final Activity activity, final List<Cart> carts) {
        if (carts == null || carts.isEmpty())
            return;

        view.setInProgress(true);

        BasePrintTask networkPrinter;
        if (OchaApp.getInstance().isHostMode()) {
            networkPrinter = bluetoothPrinter;
        } else {
            networkPrinter = this.networkPrinter;
        }

        // The composers are set once per batch; PrintCartFunc afterwards changes only the cart for
        // each item.
        networkPrinter.setPrintComposer(new ReceiptSingleSource());
        networkPrinter.setLabelComposer(new SingleReceiptPagesSource());
        // Example with three carts: startWith emits cart 0. Its result raises the count to 1 and
        // pushes cart 1, then 2 pushes cart 2, and the third result reaches 3, which starts the
        // status update for all three. onBackpressureBuffer holds up to carts.size() pending
        // carts.
        printedCount = 0;

        // carts are printed one after another: each finished print pushes the next cart into cartSubject
        // skips the cart a previous batch left in cartSubject, so it is not replayed into this batch
        subscription = cartSubject.skip(cartSubject.hasValue() ? 1 : 0).startWith(carts.get(0))
                .onBackpressureBuffer(carts.size())
                .switchMap(new PrintCartFunc(this, networkPrinter, activity, carts))
                .subscribeOn(MainSchedulerProvider.io())
                .observeOn(MainSchedulerProvider.mainThread())
                .subscribe(BaseTask.EMPTY_SUBSCRIBER);
    }

    /**
     * Progress is turned off on both outcomes, and a null list is still handed to showItems. A
     * non-empty list goes to the overdue check along with the localized overdue label. An empty or
     * null list cancels any running check and makes the list not selectable. Errors from the
     * overdue check are ignored.
     */
    public void loadCartList() {
        view.setInProgress(true);
        cartListInteractor.execute(new Subscriber<List<Cart>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.setInProgress(false);
                Logger2.error(e);
            }

            @Override
            public void onNext(List<Cart> carts) {
                view.setInProgress(false);
                Logger2.info("load cart list %d", carts == null ? 0 : carts.size());
                view.showItems(carts);

                if (carts != null && carts.size() > 0) {
                    overdueCartInteractor.setCarts(carts, OchaApp.getInstance().getContext().getString(R.string.oc_label_overdue));
                    overdueCartInteractor.executeWithUnsubscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Boolean overdue) {
                            view.setSelectable(overdue);
                        }
                    }, true);
                } else {
                    overdueCartInteractor.unsubscribe();
                    view.setSelectable(false);
                }

            }
        });
    }

    /**
     * Shows the error dialog for one cart with no batch result. Confirming it requests scan
     * permission and then reprints that cart through printCart.
     */
    void showPrintCartDialog(final Activity activity, final Cart cart) {
        DialogHelper2.showKitchenPrintingErrorDialog(view.getContext(), cart, null, view -> PermissionUtils.requestBluetoothScan(activity, () -> {
            printCart(activity, cart);
            return null;
        }, null), null);
    }

}
