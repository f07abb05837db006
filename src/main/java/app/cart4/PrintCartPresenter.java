/*
 * Backs a screen that edits one saved cart. loadCart fetches the cart into currentCart, and
 * deleteCart or updateNote change it, save the change and print the difference to the kitchen. An
 * edit keeps an object built from the cart before the change, asks for Bluetooth scan permission,
 * then calls requestPrint, which saves the edited cart through the UpdateCartTask.
 * PrintCartCallback compares the two versions and, only if they differ, runs the host or non-host
 * print task. That outcome closes the screen or opens a retry or error dialog, whose actions loop
 * through printCart or printReceipt.
 */
package app.cart4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.RequiresPermission;

import address.model.EnumConfig;
import address.selection.CompactSetting;

import cartdiscount.CartPairChecker;
import app.cart.task.CartFetchTask;
import app.cart.task.UpdateCartTask;
import app.cart.task.CartListUsecase;
import app.cart.task.LoadSavedCartToStagingCartUsecase;
import app.common.Logger2;
import app.mvp.BasePresenter;
import app.mvp.ProgressSubscriber2;
import app.zenrorix.usecase.LoadSettingTask;
import app.printing3.BasePrintTask;
import app.printing3.KitchenBatchPrintingResultData;
import app.printing3.KitchenFailedPrintingRetryTask;
import app.printing3.KitchenPrintJob;
import app.printing3.KitchenPrintTask;
import app.report.FoodySettingsUtils;
import app.report.SessionState;
import app.report.TimeUtils;
import app.sync.DeliveryProviderListTask;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.exception.HostSvrConnectLostException;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAddOn;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CartObjectActionType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CartObjectType;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.helper.PermissionUtils;
import com.ixtefen.android.ocha.presentation.helper.ReceiptSingleSource;
import com.ixtefen.android.ocha.presentation.helper.SingleReceiptPagesSource;

import java.util.Collections;
import java.util.List;

import rx.Subscriber;

public class PrintCartPresenter extends BasePresenter<CartActionView> {
    CartFetchTask cartRepo;
    UpdateCartTask editor;
    CartListUsecase cartStore;
    DeliveryProviderListTask deliveryProviderTask;
    LoadSettingTask settingsTask;

    /**
     * There are two print paths: printInteractorAlt is used in host mode and printInteractor
     * otherwise. Both are set up the same way before each run.
     */
    KitchenPrintTask printInteractor;
    KitchenPrintJob printInteractorAlt;
    /**
     * Reruns a failed batch from its KitchenBatchPrintingResultData; used by printReceipt.
     */
    KitchenFailedPrintingRetryTask printQueue;
    LoadSavedCartToStagingCartUsecase billStore;

    /**
     * Set only by loadCart's onNext. deleteCart, updateNote and saveCart dereference it, so a cart
     * must be loaded first. The edit methods change this object in place and keep new
     * Cart(currentCart), built beforehand, as the before-state.
     */
    private Cart currentCart;

    public PrintCartPresenter(CartActionView view) {
        super(view);
    }

    /**
     * super.unsubscribe2 runs last here, after every task is cancelled. cartStore is only cleared,
     * not unsubscribed.
     */
    @Override
    public void unsubscribe2() {
        this.editor.unsubscribe();
        this.billStore.unsubscribe();
        this.printInteractor.unsubscribe();
        this.printInteractorAlt.unsubscribe();
        this.printQueue.unsubscribe();
        this.cartRepo.unsubscribe();
        this.settingsTask.unsubscribe();
        this.deliveryProviderTask.unsubscribe();
        this.cartStore = null;
        super.unsubscribe2();
    }

    @RequiresPermission(value = "android.permission.BLUETOOTH_SCAN")
    private void requestPrint(final Activity activity, final Cart cart, final Cart previous) {
        view.setInProgress(true);
        editor.executeWith(Collections.singletonList(previous), new PrintCartCallback(this, cart, previous, activity));
        cartStore.refreshCarts(Collections.singletonList(previous));
    }

    /**
     * Holds the before-edit cart in cart and the edited cart in cart1, plus the activity that
     * later retries need for permission prompts.
     */
    static class PrintCartCallback extends Subscriber<List<Cart>> {
        final PrintCartPresenter presenter;
        final Cart cart;
        final Cart cart1;
        final Activity activity;

        public void onCompleted() {
        }

        PrintCartCallback(PrintCartPresenter outer, Cart cart, Cart cart1, Activity activity) {
            this.presenter = outer;
            this.cart = cart;
            this.cart1 = cart1;
            this.activity = activity;
        }

        /**
         * A failed save clears progress and leaves the screen open. Only a lost host-server
         * connection is shown to the user, and every error is logged.
         */
        public void onError(Throwable th) {
            this.presenter.view.setInProgress(false);
            if (th instanceof HostSvrConnectLostException) {
                DialogHelper2.showError(th);
            }
            Logger2.error(th);
        }

        public void onNext(List<Cart> list) {
            // Prints only when the diff from the before-state to the edited cart reports changes.
            // The kitchen cart is set to the before-state and the cart to the edited one. With no
            // changes, the screen closes without printing.
            if (CartPairChecker.diff(this.cart, this.cart1).hasChanges(true)) {
                BasePrintTask basePrintTask;
                if (OchaApp.getInstance().isHostMode()) {
                    basePrintTask = this.presenter.printInteractorAlt;
                } else {
                    basePrintTask = this.presenter.printInteractor;
                }
                // The same task instance is reused for every print, so earlier jobs are cleared
                // and fresh composers are set each time.
                basePrintTask.clearPrintJobs();
                basePrintTask.setPrintComposer(new ReceiptSingleSource());
                basePrintTask.setLabelComposer(new SingleReceiptPagesSource());
                basePrintTask.setKitchenCart(this.cart);
                basePrintTask.setCart(this.cart1);
                basePrintTask.execute(new PrintCartResultCallback(this));
                return;
            }
            this.presenter.view.setInProgress(false);
            this.presenter.view.finishActivity(0);
        }

        static class PrintCartResultCallback extends Subscriber<KitchenBatchPrintingResultData> {
            final PrintCartCallback callback;

            public void onCompleted() {
            }

            PrintCartResultCallback(PrintCartCallback outer) {
                this.callback = outer;
            }

            public void onError(Throwable th) {
                PrintCartCallback printCartCallback = this.callback;
                Logger2.error(th);
                printCartCallback.presenter.view.setInProgress(false);
                // After a print failure the retry dialog is shown and the screen stays open under
                // it, so that retry can run; while the popup is ignored, none shows and it closes.
                printCartCallback.presenter.showRetryPrint(printCartCallback.activity, printCartCallback.cart, printCartCallback.cart1);
                if (!OchaApp.getInstance().isSessionExpired()) {
                    printCartCallback.presenter.view.finishActivity(0);
                }
            }

            public void onNext(KitchenBatchPrintingResultData result2) {
                PrinterEvent printerEvent;
                PrintCartCallback printCartCallback = this.callback;
                printCartCallback.presenter.view.setInProgress(false);
                if (result2 == null) {
                    printerEvent = null;
                } else {
                    printerEvent = result2.getPrinterEvent();
                }
                // A null result or null event counts as success; only an explicit non-success
                // state shows the error, and the screen stays open under it while the popup shows.
                if (printerEvent != null && printerEvent.getState() != PrinterEvent.PrinterState.PRINT_SUCCEED) {
                    printCartCallback.presenter.showPrintError(printCartCallback.activity, result2);
                    if (OchaApp.getInstance().isSessionExpired()) {
                        return;
                    }
                }
                printCartCallback.presenter.view.finishActivity(0);
            }
        }
    }

    @SuppressLint("MissingPermission")
    public void deleteCart(final Activity activity, String note) {
        // prev is built before any field changes, so the kitchen diff compares the cart as it was
        // against the disabled cart with its delete records.
        final Cart prev = new Cart(this.currentCart);
        this.currentCart.enabled = false;
        if (this.currentCart.cartItems != null) {

            // every item gets a delete record so the removal is synced and printed
            for (CartItem retrieveCartItem : this.currentCart.cartItems) {
                // Each record is stamped with the shop id as uid, the company id as deviceId, the
                // current time in seconds and the note as its reason. A null item list gives no
                // records, but the cart is still disabled.
                CartAddOn deleteSingleItem = new CartAddOn();
                deleteSingleItem.uid = SessionState.getShopId();
                deleteSingleItem.deviceId = SessionState.getCompanyId();
                deleteSingleItem.objectAction = CartObjectActionType.CART_OBJECT_ACTION_DELETE_CART.id;
                deleteSingleItem.cartId = this.currentCart.clientId;
                deleteSingleItem.clientTime = TimeUtils.nowSeconds();
                deleteSingleItem.reason = note;
                deleteSingleItem.objectType = CartObjectType.CART_OBJECT_ITEM.id;
                deleteSingleItem.objectId = retrieveCartItem.clientId;
                this.currentCart.appendComment(deleteSingleItem, false);
            }
        }
        // The save and print run only from the permission callback.
        PermissionUtils.requestBluetoothScan(activity, () -> {
            deleteCartConfirmed(activity, prev);
            return null;
        }, null);
    }

    private Void deleteCartConfirmed(Activity ctx, Cart prev) {
        this.requestPrint(ctx, prev, this.currentCart);
        return null;
    }

    @SuppressLint("MissingPermission")
    final void showRetryPrint(final Activity activity, final Cart prev,
                              final Cart cart) {
        if (cart == null) {
            DialogHelper2.showKitchenPrintingErrorDialog(this.view.getContext(),
                    prev, (KitchenBatchPrintingResultData) null,
                    v -> PermissionUtils.requestBluetoothScan(activity, () -> {
                        printCart(activity, prev, cart);
                        return null;
                    }, null), null);
            return;
        }
        DialogHelper2.showKitchenPrintingErrorDialog(this.view.getContext(),
                cart, (KitchenBatchPrintingResultData) null,
                v -> PermissionUtils.requestBluetoothScan(activity, () -> {
                    printCart(activity, prev, cart);
                    return null;
                }, null), null);
    }


    /**
     * Shows the delivery provider values only when the emitted list is non-null.
     */
    public void loadTableList() {
        this.deliveryProviderTask.execute(new ProgressSubscriber2<List<EnumConfig.EnumValue>>() {
            public void onNext(List<EnumConfig.EnumValue> enumValues) {
                if (enumValues != null) {
                    PrintCartPresenter.this.view.showItems(enumValues);
                }
            }
        });
    }

    /**
     * Sets the view's submitting flag from the integration check on the loaded settings. A null
     * setting changes nothing, and errors are only logged.
     */
    public void loadSessionInfo() {
        this.settingsTask.execute(new Subscriber<CompactSetting>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
            }

            @Override
            public void onNext(CompactSetting compactSetting) {
                if (compactSetting != null) {
                    PrintCartPresenter.this.view.setSubmitting(
                            FoodySettingsUtils.isFoodyIntegrated(compactSetting));
                }
            }
        });
    }

    /**
     * Progress is cleared on every path, including onCompleted. A load error also closes the
     * screen, since there is no cart to edit. Each emitted cart replaces currentCart before it is
     * shown.
     */
    public void loadCart(final String cartId) {
        this.view.setInProgress(true);
        PrintCartPresenter.this.cartRepo.setClientId(cartId);
        PrintCartPresenter.this.cartRepo.execute(new Subscriber<Cart>() {
            public void onCompleted() {
                PrintCartPresenter.this.view.setInProgress(false);
            }

            public void onError(Throwable th) {
                Logger2.error(th);
                PrintCartPresenter.this.view.setInProgress(false);
                PrintCartPresenter.this.view.finishActivity(0);
            }

            public void onNext(Cart cart) {
                PrintCartPresenter.this.view.setInProgress(false);
                PrintCartPresenter.this.currentCart = cart;
                PrintCartPresenter.this.view.showCart(cart);
            }
        });
    }

    @SuppressLint("MissingPermission")
    public void updateNote(final Activity activity, final String note) {
        // TextUtils.equals treats two nulls as equal. An unchanged note closes the screen with no
        // save or print; otherwise the before-state is taken before the note is replaced, so the
        // diff sees the old note against the new one.
        if (TextUtils.equals(note, this.currentCart.note)) {
            this.view.finishActivity(0);
            return;
        }
        final Cart prev = new Cart(this.currentCart);
        this.currentCart.note = note;
        PermissionUtils.requestBluetoothScan(activity, () -> {
            updateNoteConfirmed(activity, prev);
            return null;
        }, null);
    }

    private Void updateNoteConfirmed(Activity ctx, Cart prev) {
        this.requestPrint(ctx, prev, this.currentCart);
        return null;
    }

    /**
     * Loads currentCart into the staging cart with takeFirst set and closes the screen with -1
     * when a result arrives. Errors are logged and the screen stays open.
     */
    public void saveCart() {
        this.billStore.setSavedCartId(this.currentCart.clientId);
        this.billStore.setTakeFirst(true);
        this.billStore.executeWithUnsubscribe(new Subscriber<StagingCart>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
            }

            @Override
            public void onNext(StagingCart stagingCart) {
                PrintCartPresenter.this.view.finishActivity(-1);
            }
        }, true);
    }

    /**
     * Same print setup as the save callback, but it never closes the activity; a failure shows
     * retry again.
     */
    @RequiresPermission(value = "android.permission.BLUETOOTH_SCAN")
    private void printCart(final Activity activity, final Cart cart, final Cart cart1) {
        BasePrintTask basePrintTask;
        if (OchaApp.getInstance().isHostMode()) {
            basePrintTask = PrintCartPresenter.this.printInteractorAlt;
        } else {
            basePrintTask = PrintCartPresenter.this.printInteractor;
        }
        basePrintTask.clearPrintJobs();
        basePrintTask.setPrintComposer(new ReceiptSingleSource());
        basePrintTask.setLabelComposer(new SingleReceiptPagesSource());
        basePrintTask.setKitchenCart(cart);
        basePrintTask.setCart(cart1);
        basePrintTask.execute(new Subscriber<KitchenBatchPrintingResultData>() {
            public void onCompleted() {
            }

            public void onError(Throwable th) {
                Logger2.error(th);
                PrintCartPresenter.this.showRetryPrint(activity, cart, cart1);
            }

            // A null result or a null event ends the retry quietly; only an explicit non-success
            // state opens the error dialog.
            public void onNext(KitchenBatchPrintingResultData result2) {
                PrinterEvent printerEvent;
                if (result2 == null) {
                    printerEvent = null;
                } else {
                    printerEvent = result2.getPrinterEvent();
                }
                if (printerEvent != null && printerEvent.getState() != PrinterEvent.PrinterState.PRINT_SUCCEED) {
                    PrintCartPresenter.this.showPrintError(activity, result2);
                }
            }
        });
    }

    @SuppressLint("MissingPermission")
    final void showPrintError(final Activity activity, final KitchenBatchPrintingResultData result2) {
        Cart cart = result2.getFailedJob() != null ? result2.getFailedJob().cart : null;
        DialogHelper2.showKitchenPrintingErrorDialog(PrintCartPresenter.this.view.getContext(), cart, result2, v -> PermissionUtils.requestBluetoothScan(activity, () -> {
            printReceipt(activity, result2);
            return null;
        }, null), null);
    }

    @RequiresPermission(value = "android.permission.BLUETOOTH_SCAN")
    private void printReceipt(final Activity activity, final KitchenBatchPrintingResultData result2) {
        this.printQueue.setBatchResult(result2);
        this.printQueue.executeWithUnsubscribe(new Subscriber<KitchenBatchPrintingResultData>() {
            public void onCompleted() {
            }

            public void onError(Throwable th) {
                Logger2.error(th);
                PrintCartPresenter.this.showPrintError(activity, result2);
            }

            public void onNext(KitchenBatchPrintingResultData result2) {
                PrinterEvent printerEvent;
                if (result2 == null) {
                    printerEvent = null;
                } else {
                    printerEvent = result2.getPrinterEvent();
                }
                if (printerEvent != null && printerEvent.getState() != null && printerEvent.getState() != PrinterEvent.PrinterState.PRINT_SUCCEED) {
                    PrintCartPresenter.this.showPrintError(activity, result2);
                }
            }
        }, true);
    }
}
