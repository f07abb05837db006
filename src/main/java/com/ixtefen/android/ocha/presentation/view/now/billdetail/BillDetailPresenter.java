/*
 * Drives the bill detail screen. Each action method sets its inputs on one injected task, runs it
 * with a subscriber, and passes the result to BillDetailView. The confirm, reject and cancel flows
 * send error code 501 to onOutOfStockError. subscribeToUpdates fills the shared state that
 * canConfirmCashPayment reads: the printer set on printerEventInteractor, hasShopInfo and
 * shopSettings. Kitchen printing goes through executePrint, which runs after a confirm that
 * returns status 3, after printBill sees a cart move to status 3, or from the retry dialog;
 * printReceipt drives a separate stream. unsubscribe2 releases every task.
 */
package com.ixtefen.android.ocha.presentation.view.now.billdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import androidx.annotation.RequiresPermission;

import app.mvp.BasePresenter;
import app.mvp.ProgressSubscriber2;
import app.printer.PrinterConfig;
import app.printing3.DeliveryPrintKitchenCartTask;
import app.printing3.KitchenBatchPrintingResultData;
import app.report.AppLog;
import app.report.FoodySettingsUtils;
import app.report.StringUtils;
import app.zenrorix.usecase.LoadSettingTask;

import address.selection.CompactSetting;

import app.common.Logger2;
import printer.bond.CachedPrinterUseCase;
import printer.bond.PrinterPrintUseCase;
import printing.IxreVexPricingStream;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.CartValidationResult;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.ItemAvailability;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.OutOfStockItem;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.OutOfStockResult;
import com.ixtefen.android.ocha.domain.interactor.enumdata.FoodyOrderCancelReasonType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.FoodyOrderRejectReasonType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.helper.LabelStreamSource;
import com.ixtefen.android.ocha.presentation.helper.PermissionUtils;
import com.ixtefen.android.ocha.presentation.helper.ReceiptPagesSource;
import com.ixtefen.android.ocha.presentation.helper.ReceiptStreamSource;

import ixrevex.CartByIdTask;
import ixrevex.CartDeleteTask;
import ixrevex.CartPaymentTask;
import ixrevex.CartSaveTask;
import ixrevex.CartStatusUpdateTask;
import ixrevex.CartUpdateTask;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class BillDetailPresenter extends BasePresenter<BillDetailView> {
    /**
     * subscribeToUpdates gives this task its printer once a config with a connection id arrives;
     * handlePrintSuccess runs it to wait for a print result.
     */
    PrinterPrintUseCase printerEventInteractor;

    CachedPrinterUseCase printSettingInteractor;

    /**
     * Reconfigured on every printReceipt call. It is executed only on the first call and re-fired
     * with trigger after that.
     */
    IxreVexPricingStream printerInteractor;

    /**
     * Reset with clearPrintJobs at the start of each executePrint run before the new cart is set.
     */
    DeliveryPrintKitchenCartTask printJobInteractor;

    LoadSettingTask settingsInteractor;

    CartUpdateTask cancelBillInteractor;

    CartSaveTask confirmBillInteractor;

    CartStatusUpdateTask cartStatusInteractor;

    CartDeleteTask printBillInteractor;

    CartPaymentTask rejectBillInteractor;

    CartByIdTask cartByIdInteractor;

    /**
     * Null until the settings task delivers; canConfirmCashPayment returns false while it is null.
     */
    private CompactSetting shopSettings;

    /**
     * Set to false inside printReceipt before execute, so a second call goes through trigger
     * instead of subscribing again, even if no event has arrived yet.
     */
    private boolean isFirstPrint = true;

    /**
     * Becomes true once a printer config with a non-empty connectionId arrives and is never reset
     * in this class; it gates canConfirmCashPayment.
     */
    private boolean hasShopInfo = false;

    public BillDetailPresenter(BillDetailView view) {
        super(view);
    }

    /**
     * Copies cartItem, startTime and endTime from each entry in order, so three unavailable items
     * yield three OutOfStockItem entries. handleOutOfStock only calls it with a non-empty list.
     */
    private ArrayList<OutOfStockItem> convertToCartItems(List<ItemAvailability> availabilityList) {
        ArrayList<OutOfStockItem> cartItems = new ArrayList<>();
        for (ItemAvailability availability : availabilityList) {
            OutOfStockItem cartItem = new OutOfStockItem();
            cartItem.cartItem = availability.cartItem;
            cartItem.startTime = availability.startTime;
            cartItem.endTime = availability.endTime;
            cartItems.add(cartItem);
        }
        return cartItems;
    }

    /**
     * Saves the cart with its id and note through confirmBillInteractor. showEmpty is called
     * first, and failures other than the 501 case are left to the ProgressSubscriber2 superclass.
     */
    public void confirmBill(Activity activity, IxreVex ixreVex, long cartId, String note) {
        view.showEmpty();
        confirmBillInteractor.setCart(ixreVex).setCartId(cartId).setNote(note);
        // Logs "null" in place of the client id when no cart was given, so the log line itself
        // does not dereference a null cart.
        AppLog.info("[TalraNo] begin to confirm Bill: " + (ixreVex == null ? "null" : ixreVex.clientId) + " pickup: " + cartId + " note: " + note);
        confirmBillInteractor.execute(new ProgressSubscriber2<IxreVex>(view) {
            @Override
            @SuppressLint("MissingPermission")
            public void onNext(IxreVex confirmedCart) {
                super.onNext(confirmedCart);
                // The view hears about the confirmed cart before any printing starts; printing
                // waits for the Bluetooth scan permission callback.
                BillDetailPresenter.this.view.onBillConfirmed(confirmedCart);
                // Status 3: print the originally submitted cart once permission is granted
                if (confirmedCart != null && confirmedCart.getDeliveryStatus() == 3) {
                    PermissionUtils.requestBluetoothScan(
                        activity,
                        () -> printConfirmedBill(activity, ixreVex),
                        null);
                }
                AppLog.info("[TalraNo] success confirm Bill: " +
                        (confirmedCart != null && confirmedCart.cartData != null ? confirmedCart.cartData.getDeliveryData() : "Null"));
            }

            @Override
            public void onError(Throwable throwable) {
                AppLog.error(throwable);
                // Only a BaseRuntimeException with error code 501 goes to onOutOfStockError. In
                // that case progress is hidden here, and the delivery status passed is taken from
                // the cart given to confirmBill, not from the server reply. Every other failure
                // falls through to the default handling.
                if (throwable instanceof BaseRuntimeException) {
                    if (((BaseRuntimeException) throwable).getErrorCode() == 501) {
                        BillDetailPresenter.this.view.hideProgress();
                        BillDetailPresenter.this.view.onOutOfStockError(ixreVex.getDeliveryStatus());
                    } else {
                        super.onError(throwable);
                    }
                } else {
                    super.onError(throwable);
                }
            }

            // Wraps executePrint for the permission lambda above; the null it returns carries no
            // result.
            private Void printConfirmedBill(Activity activity, IxreVex cart) {
                executePrint(activity, cart);
                return null;
            }
        });
    }

    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    public void printBill(Activity activity, IxreVex ixreVex, int status) {
        view.showEmpty();
        cartByIdInteractor.setCartId(ixreVex.getProviderReferenceCode());
        cartByIdInteractor.execute(new ProgressSubscriber2<IxreVex>(view) {
            @Override
            @SuppressLint("MissingPermission")
            public void onNext(IxreVex updatedIxreVex) {
                super.onNext(updatedIxreVex);
                if (updatedIxreVex != null && status != 3 && updatedIxreVex.getDeliveryStatus() == 3) {
                    executePrint(activity, updatedIxreVex);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * Starts two subscriptions, one for the printer config and one for shop settings, and each
     * delivery refreshes the view. A config that is null or has an empty connectionId is ignored
     * and leaves hasShopInfo unchanged.
     */
    public void subscribeToUpdates() {
        printSettingInteractor.execute(new ProgressSubscriber2<PrinterConfig>() {
            @Override
            public void onNext(PrinterConfig printerConfig) {
                if (printerConfig != null) {
                    if (!StringUtils.isEmpty(printerConfig.connectionId)) {
                        printerEventInteractor.setPrinter(printerConfig);
                        hasShopInfo = true;
                        BillDetailPresenter.this.view.refreshView();
                    }
                }
            }
        });
        // Settings replace the stored value on every emission, including null, which makes
        // canConfirmCashPayment return false again.
        settingsInteractor.execute(new ProgressSubscriber2<CompactSetting>() {
            @Override
            public void onNext(CompactSetting shopSettings) {
                BillDetailPresenter.this.shopSettings = shopSettings;
                BillDetailPresenter.this.view.refreshView();
            }
        });
    }

    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    public void printReceipt(IxreVex ixreVex, int status) {
        view.showEmpty();
        printerInteractor.withReset()
                .withCart(ixreVex)
                .withStoreId(status)
                .withLabel(OchaApp.getInstance().getLanguage())
                .withResponseMapper(new LabelStreamSource(0));

        // Later prints reuse the subscription made on the first one
        if (!isFirstPrint) {
            printerInteractor.trigger();
            return;
        }
        isFirstPrint = false;
        printerInteractor.execute(new Subscriber<PrinterEvent>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                // A stream error also hides progress and offers a retry whose button calls trigger
                // with the configuration set above.
                Logger2.e(throwable);
                view.hideProgress();
                DialogHelper2.showPrintingErrorDialog(view.getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        printerInteractor.trigger();
                    }
                }, null);
            }

            @Override
            public void onNext(PrinterEvent event) {
                view.hideProgress();
                // A null event counts as a failure; only PRINT_SUCCEED skips the retry dialog.
                if (event != null && event.getState() == PrinterEvent.PrinterState.PRINT_SUCCEED) {
                    return;
                }
                DialogHelper2.showPrintingErrorDialog(view.getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        printerInteractor.trigger();
                    }
                }, null);
            }
        });
    }

    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    public void executePrint(Activity activity, IxreVex ixreVex) {
        printJobInteractor.clearPrintJobs();
        printJobInteractor.setInputStreamProvider(new ReceiptStreamSource());
        printJobInteractor.setInputStreamsProvider(new ReceiptPagesSource());
        printJobInteractor.setCart(ixreVex);
        printJobInteractor.execute(new Subscriber<KitchenBatchPrintingResultData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                Logger2.e(throwable);
                // Errors open the same dialog as failed events, but with no result data.
                showPrintErrorDialog(activity, ixreVex, null);
            }

            @Override
            public void onNext(KitchenBatchPrintingResultData resultData) {
                // A null result or null event leads to no dialog. Only a present event whose state
                // is not PRINT_SUCCEED opens the error dialog, and resultData is passed along with
                // it.
                PrinterEvent printerEvent = resultData == null ? null : resultData.getPrinterEvent();
                if (printerEvent != null && printerEvent.getState() != PrinterEvent.PrinterState.PRINT_SUCCEED) {
                    showPrintErrorDialog(activity, ixreVex, resultData);
                }
            }
        });
    }

    /**
     * Submits the cart with a validation result through the CartPaymentTask held in
     * rejectBillInteractor and reports the returned cart through onBillUpdated.
     */
    public void rejectBill(IxreVex ixreVex, CartValidationResult result) {
        view.showEmpty();
        rejectBillInteractor.setCart(ixreVex).setValidationResult(result);
        rejectBillInteractor.execute(new ProgressSubscriber2<IxreVex>(this.view) {
            @Override
            public void onNext(IxreVex ixreVex) {
                super.onNext(ixreVex);
                BillDetailPresenter.this.view.onBillUpdated(ixreVex);
                AppLog.info("[TalraNo] success reject the Bill: "
                        + (ixreVex != null && ixreVex.cartData != null ? ixreVex.cartData.getDeliveryData() : "Null"));
            }

            @Override
            public void onError(Throwable throwable) {
                // Same 501 routing as confirmBill. ixreVex here is the method argument, because
                // the onNext parameter of the same name only shadows it inside onNext.
                AppLog.error(throwable);
                if (throwable instanceof BaseRuntimeException) {
                    if (((BaseRuntimeException) throwable).getErrorCode() == 501) {
                        BillDetailPresenter.this.view.hideProgress();
                        BillDetailPresenter.this.view.onOutOfStockError(ixreVex.getDeliveryStatus());
                    } else {
                        super.onError(throwable);
                    }
                } else {
                    super.onError(throwable);
                }
            }
        });
    }

    /**
     * True only when both subscriptions in subscribeToUpdates have delivered, the cart is final
     * and not pending confirmation, and its first payment is cash. Later payments are not checked,
     * so [cash, card] passes while [card, cash] fails. A null or empty payment list returns false
     * before get(0) is reached, and FoodySettingsUtils.isSettingsReady is evaluated last.
     */
    public boolean canConfirmCashPayment(IxreVex ixreVex) {
        return ixreVex != null && shopSettings != null && hasShopInfo &&
                ixreVex.isFinalStatus() && !ixreVex.isPendingConfirm() &&
                ixreVex.getIxreVexData().getPayments() != null &&
                !ixreVex.getIxreVexData().getPayments().isEmpty() && ixreVex.getIxreVexData().getPayments().get(0).type == OrderPaymentType.PAY_CASH.id && FoodySettingsUtils.isSettingsReady(shopSettings);
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        rejectBillInteractor.unsubscribe();
        cancelBillInteractor.unsubscribe();
        confirmBillInteractor.unsubscribe();
        printBillInteractor.unsubscribe();
        printerInteractor.unsubscribe();
        printJobInteractor.unsubscribe();
        settingsInteractor.unsubscribe();
        printSettingInteractor.unsubscribe();
        cartStatusInteractor.unsubscribe();
        printerEventInteractor.unsubscribe();
        cartByIdInteractor.unsubscribe();
    }

    /**
     * Updates the cart with an OutOfStockResult through cancelBillInteractor; the success and 501
     * handling mirror rejectBill.
     */
    public void cancelBill(IxreVex ixreVex, OutOfStockResult outOfStockResult) {
        view.showEmpty();
        cancelBillInteractor.setCart(ixreVex).setOption(outOfStockResult);
        cancelBillInteractor.execute(new ProgressSubscriber2<IxreVex>(this.view) {
            @Override
            public void onNext(IxreVex ixreVex) {
                super.onNext(ixreVex);
                BillDetailPresenter.this.view.onBillUpdated(ixreVex);
                AppLog.info("[TalraNo] success cancel the Bill: "
                        + (ixreVex != null && ixreVex.cartData != null ? ixreVex.cartData.getDeliveryData() : "Null"));
            }

            @Override
            public void onError(Throwable throwable) {
                AppLog.error(throwable);
                if (throwable instanceof BaseRuntimeException) {
                    if (((BaseRuntimeException) throwable).getErrorCode() == 501) {
                        BillDetailPresenter.this.view.hideProgress();
                        BillDetailPresenter.this.view.onOutOfStockError(ixreVex.getDeliveryStatus());
                    } else {
                        super.onError(throwable);
                    }
                } else {
                    super.onError(throwable);
                }
            }
        });
    }

    /**
     * Does nothing for a null or empty list. An active delivery is cancelled with the out-of-stock
     * cancel reason. Any other cart is rejected with wrong-menu as its single reject reason. Both
     * paths carry the converted item list.
     */
    public void handleOutOfStock(IxreVex ixreVex, List<ItemAvailability> unavailableItems) {
        if (unavailableItems != null && !unavailableItems.isEmpty()) {
            if (ixreVex.isDeliveryActive()) {
                OutOfStockResult outOfStockResult = new OutOfStockResult();
                outOfStockResult.cancelReasonId = FoodyOrderCancelReasonType.CANCEL_REASON_OUT_OF_STOCK.id;
                outOfStockResult.outOfStockItems = convertToCartItems(unavailableItems);
                cancelBill(ixreVex, outOfStockResult);
            } else {
                CartValidationResult validationResult = new CartValidationResult();
                validationResult.rejectReasons = new ArrayList<>();
                validationResult.rejectReasons.add(FoodyOrderRejectReasonType.REJECT_REASON_TYPE_WRONG_MENU.id);
                validationResult.outOfStockItems = convertToCartItems(unavailableItems);
                rejectBill(ixreVex, validationResult);
            }
        }
    }

    /**
     * The retry button asks for Bluetooth scan permission again before calling executePrint, so
     * each retry clears the print task and sends the same cart again.
     */
    private void showPrintErrorDialog(Activity activity, IxreVex ixreVex, KitchenBatchPrintingResultData resultData) {
        DialogHelper2.showKitchenPrintingErrorDialog(this.view.getContext(), ixreVex, resultData, new View.OnClickListener() {
            @Override
            @SuppressLint({"MissingPermission"})
            public void onClick(View v) {
                PermissionUtils.requestBluetoothScan(
                    activity,
                    () -> executePrintOnClick(activity, ixreVex),
                    null);
            }

            private Void executePrintOnClick(Activity activity, IxreVex cart) {
                executePrint(activity, cart);
                return null;
            }
        }, null);
    }

    /**
     * Waits on printerEventInteractor, whose printer comes from subscribeToUpdates. On
     * PRINT_SUCCEED it marks the cart pending confirmation in place, saves it through the status
     * task with no subscriber watching the result, and tells the view. Other events and null are
     * ignored.
     */
    public void handlePrintSuccess(IxreVex ixreVex) {
        printerEventInteractor.execute(new ProgressSubscriber2<PrinterEvent>(view) {
            @Override
            public void onNext(PrinterEvent event) {
                if (event != null && event.getState() == PrinterEvent.PrinterState.PRINT_SUCCEED) {
                    // Set before the status task receives the cart, so the cart it saves and the
                    // one sent to onBillPrinted both carry the flag.
                    ixreVex.setPendingConfirm(true);
                    cartStatusInteractor.setCart(ixreVex);
                    cartStatusInteractor.executeOnEmptySubscriber();
                    BillDetailPresenter.this.view.onBillPrinted(ixreVex);
                }
            }
        });
    }
}
