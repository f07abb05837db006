/*
 * Runs a split-payment charge screen: it loads printer, shop and tax settings into the view,
 * records each payment on a PaymentCollector, prints QR charge slips, receipts and per-batch
 * bills, and saves the split-payment order. chargeOrder is the entry point for each payment; once
 * nothing is left unpaid, control moves through chargeAndPrint or printAllReceipts, then
 * showPrintConfirm and printCart when batch printing fails, and finally saveOrder. Each use case
 * is run with an Rx Subscriber whose callbacks clear the view's progress state and pick the next
 * step. Fields such as printCount, printLimit, cartPrintLimit, canPrint, paymentCompleted and the
 * printing logs carry state between these callbacks, so loadShopConfig and loadVatInfo should
 * finish before charging, because the limit checks and the receipt type read what they set.
 */
package app.checkout.print;

import checkout.SplitPaymentView;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.RequiresPermission;
import androidx.core.content.ContextCompat;

import com.ixtefen.android.ocha.presentation.view.activity.PayRewardRule;
import app.constant.QrCodeKt;
import app.cart.task.CartChangeCheckTask;
import app.cart.task.CartEventUseCase;
import app.cart.task.CartSaveTask;
import app.cart.task.OrderAndCartDBTask;
import app.cart.task.NewOrderWithCartId;
import app.cart.task.UpdateOrderBackgroundTask2;
import app.cart2.PrintBillTask;
import app.cashdrawer3.CashFlowChargeTask;
import app.di.factory.PrintDocumentUseCase;
import app.mvp.BasePresenter;
import app.mvp.ProgressSubscriber2;
import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.TaxInfoLoader;
import app.payment.checkout.CheckoutSummaryUseCase;
import app.payment.checkout.SplitPaymentTransactionUseCase;
import app.payment2.PaymentBatch;
import app.payment2.PaymentCollector;
import app.payment2.PaymentSummary;
import app.printer.PrinterConfig;
import app.printing.model.PrintJobModel;
import app.printing3.BasePrintTask;
import app.printing3.KitchenBatchPrintingResultData;
import app.printing3.KitchenFailedPrintingRetryTask;
import app.printing3.KitchenPrintJob;
import app.printing3.KitchenPrintTask;
import app.report.AppLog;
import app.report.SessionState;
import app.report.StringUtils;
import app.report.TimeUtils;
import app.util.Pair2;
import address.selection.CompactSetting;
import address.selection.TaxInfo;
import address.selection.TaxStatus;
import printer.bond.CachedPrinterUseCase;
import printer.bond.PrinterPrintUseCase;
import printing.IncrementReceiptCountTask;
import printing.PrintReceiptUseCase;

import app.common.Logger2;
import com.ixtefen.android.ocha.commonui.helper.ErrorMessages;
import com.ixtefen.android.ocha.domain.communication.event.CartEvent;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.exception.HostSvrConnectLostException;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartGroup;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.FeatureSettingField;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.PrintingLogType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.QRPayType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.domain.interactor.order.model.Order;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.helper.MultiPageReceiptSource;
import com.ixtefen.android.ocha.presentation.helper.PermissionUtils;
import com.ixtefen.android.ocha.presentation.helper.PrintDensitySource;
import com.ixtefen.android.ocha.presentation.helper.PrintImageSource;
import com.ixtefen.android.ocha.presentation.helper.ReceiptSingleSource;
import com.ixtefen.android.ocha.presentation.helper.SingleReceiptPagesSource;
import com.ochapos.th.R;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * The constructor only passes the view to the base class, so every use-case field below must be
 * assigned from outside before any method here runs.
 */
public class ChargePresenter extends BasePresenter<SplitPaymentView> {
    CachedPrinterUseCase printerLoader;
    SplitPaymentTransactionUseCase splitPaymentLoader;
    /**
     * Shared staging cart: commitAndPrint reloads it from the saved cart group, and the summary,
     * receipt, charge slip and saveOrder all read it.
     */
    public StagingCart cart;
    CheckoutSummaryUseCase summaryUseCase;
    OrderAndCartDBTask paymentUseCase;
    PrintBillTask printJob;
    PrintReceiptUseCase printReceiptUseCase;
    PrinterPrintUseCase printerStatus;
    KitchenPrintTask legacyPrinter;
    KitchenPrintJob primaryPrinter;
    IncrementReceiptCountTask receiptCountUseCase;
    KitchenFailedPrintingRetryTask kitchenRetryUseCase;
    LoadSettingTask shopSettingLoader;
    TaxInfoLoader vatLoader;
    UpdateOrderBackgroundTask2 orderRecord;
    CashFlowChargeTask cashFlowTask;
    PrintDocumentUseCase printingLogSaver;
    CartEventUseCase cartEvents;
    PayRewardRule soundPlayer;
    CartChangeCheckTask cartChangeCheckTask;

    /**
     * Collects the cart-type print logs made by printCharge; saveOrder hands a copy to
     * printingLogSaver only when printLimit is above zero.
     */
    private List<PrintJobModel> printingLogs = new ArrayList<>();
    /**
     * Holds one log entry per summary load; loadCheckoutSummary resets it to null, so the next
     * successful slip print starts a new entry.
     */
    private PrintJobModel currentPrintingLog = null;
    /**
     * Counts successful charge-slip prints since the last summary load and is checked against
     * printLimit before each print.
     */
    private int printCount;
    /**
     * Quantity already printed for this cart, given through setPrintLimit; isWithinPrintLimit
     * blocks once it reaches printLimit.
     */
    private int cartPrintLimit;
    /**
     * Print-times limit from shop settings; 0, the start value, means no limit in both limit
     * checks.
     */
    private int printLimit;
    CartSaveTask cartSaveTask;

    /**
     * Set once printAllReceipts has printed successfully, so a later call skips printing and only
     * saves the order.
     */
    public boolean paymentCompleted = false;

    private TaxInfo vatInfo;
    private TaxStatus taxStatus;
    /**
     * Overwritten by prepareQrPayment; commitAndPrint and retryCharge read this field rather than
     * a parameter.
     */
    private QRPayType qrPayType = QRPayType.QR_TYPE_PROMPT_PAY;
    /**
     * Stays true until printCharge first subscribes to printJob, and is set back to true when that
     * subscription errors.
     */
    private boolean canPrint = true;

    public ChargePresenter(SplitPaymentView chargeView) {
        super(chargeView);
    }

    public void loadSettings() {
        printerLoader.execute(new Subscriber<PrinterConfig>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(PrinterConfig printer) {
                // The printer counts as connected only when a config arrives with a non-empty
                // connectionId; the same config, null or not, is handed to printerStatus.
                view.showPrinterStatus(printer != null && !StringUtils.isEmpty(printer.connectionId));
                printerStatus.setPrinter(printer);
            }
        });
    }

    public void loadShopConfig() {
        shopSettingLoader.executeWithUnsubscribe(new Subscriber<CompactSetting>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
            }

            @Override
            public void onNext(CompactSetting shopSetting) {
                // A null setting leaves printLimit as it was, which at first is 0, meaning no
                // limit.
                if (shopSetting != null) {
                    String roundingType = shopSetting.getShopSettingValue(ShopSettingField.ROUNDING_TYPE);
                    String roundingInterval = shopSetting.getShopSettingValue(ShopSettingField.ROUNDING_INTERVAL);
                    view.setPromptPaySetting(shopSetting.getPromptPaySetting());
                    view.setRounding(roundingType, roundingInterval);
                    view.setPrintCartIssueBill(shopSetting.isPrintCartIssueBillEnabled());
                    view.setAirpayMerchantLinking(shopSetting.isFeatureEnabled(FeatureSettingField.FEATURE_SETTING_FIELD_AIRPAY_MERCHANT_LINKING.id));
                    // For example, a limit of 2 lets a non-owner print the charge slip twice after
                    // each summary load, unless the cart's own count already reached 2.
                    printLimit = shopSetting.getPrintTimesLimit();
                }
            }
        },  true);
    }

    public void loadVatInfo() {
        vatLoader.execute(new Subscriber<Pair2<TaxInfo, TaxStatus>>() {

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
                DialogHelper2.showToast(OchaApp.getInstance().getContext().getString(R.string.oc_error_load_vat_info_failed));
            }

            @Override
            public void onNext(Pair2<TaxInfo, TaxStatus> pair) {
                // Both values are stored before the view is told, so isVatEnabled sees them even
                // when the view update is skipped.
                taxStatus = pair.second;
                vatInfo = pair.first;
                // taxStatus is stored even when vatInfo is null. isVatEnabled then treats VAT as
                // off.
                if (vatInfo != null) {
                    view.setVatInfo(vatInfo, taxStatus);
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Watches cart events for the cart whose clientId equals orderRef and shows at most one
     * message: a disabled cart first, then an item without weight, then a total that differs from
     * this presenter's cart.
     */
    public void checkCartUpdated(String orderRef) {
        cartEvents.execute(new Subscriber<CartEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
                DialogHelper2.showToast(ErrorMessages.getErrorMessage(e));
            }

            @Override
            public void onNext(CartEvent event) {
                if (event != null && event.value != null) {
                    // Assumes event.value holds a list of Cart objects.
                    for (Cart cart : (List<Cart>) event.value) {
                        if (cart.clientId.equals(orderRef)) {
                            if (!cart.enabled)
                                view.showMessage(R.string.oc_label_no_item_checking);
                            else if (cart.hasZeroWeightItem())
                                view.showMessage(R.string.oc_label_unweight_item_checking);
                            else if (ChargePresenter.this.cart.totalDisplay.compareTo(cart.totalPrice) != 0)
                                view.showMessage(R.string.oc_label_cart_updated_from_another_device);
                            // Stops at the first matching cart, whether or not a message was
                            // shown.
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Stores qrPayType, then asks cartChangeCheckTask for a pair whose first value alone is read:
     * true means the staging cart is committed before the slip prints, false prints straight away.
     * An error also takes the commit path.
     */
    public void prepareQrPayment(Activity activity, PaymentCollector chargePayment, QRPayType qrPayType) {
        this.qrPayType = qrPayType;
        cartChangeCheckTask.execute(new ProgressSubscriber2<Pair2<Boolean, Boolean>>() {
            @Override
            @SuppressLint("MissingPermission")
            public void onNext(final Pair2<Boolean, Boolean> printCartAndCartChanged) {
                super.onNext(printCartAndCartChanged);
                if (printCartAndCartChanged.first) {
                    commitAndPrint(activity, chargePayment);
                } else {
                    // printChargeFromQr adapts printCharge to the callback, returning null as
                    // Void.
                    PermissionUtils.requestBluetoothScan(activity, () -> printChargeFromQr(chargePayment, qrPayType), null);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                commitAndPrint(activity, chargePayment);
            }
        });
    }

    private Void printChargeFromQr(PaymentCollector chargePayment, QRPayType qrPayType) {
        printCharge(chargePayment, qrPayType);
        return null;
    }

    /**
     * Keeps a subscription to printer events open; events themselves are ignored and only errors
     * are shown.
     */
    public void subscribePrinterEvents() {
        printerStatus.execute(new Subscriber<PrinterEvent>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
                DialogHelper2.showError(e);
            }

            @Override
            public void onNext(PrinterEvent event) {
            }
        });
    }

    public void setPrintLimit(int quantityPrinted) {
        cartPrintLimit = quantityPrinted;
    }

    /**
     * Stops the checkCartUpdated subscription; printAllReceipts calls this first so cart-change
     * messages stop during final printing.
     */
    public void resetCartEvents() {
        cartEvents.unsubscribe();
    }

    /**
     * Saves the staging cart with keep-alive set, reloads this presenter's cart from the saved
     * primary cart, then prints the charge slip using the qrPayType field.
     */
    private void commitAndPrint(final Activity activity, final PaymentCollector chargePayment) {
        AppLog.info("commitStagingCartAndPrint");
        view.setInProgress(true);
        cartSaveTask.setKeepAlive(true);
        cartSaveTask.execute( new Subscriber<CartGroup>() {
            @Override
            @SuppressLint("MissingPermission")
            public void onNext(CartGroup cartGroup) {
                view.setInProgress(false);
                // A null group or primary cart leaves the cart unchanged, and printing still goes
                // ahead.
                if (cartGroup != null && cartGroup.getPrimaryCart() != null) {
                    cart.reset();
                    cart.loadFrom(cartGroup.getPrimaryCart());
                }
                PermissionUtils.requestBluetoothScan(activity, () -> printChargeAfterPermission(chargePayment), null);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
                view.setInProgress(false);
                // Only a lost host connection shows a dialog; any other error is only logged, and
                // no slip is printed.
                if (e instanceof HostSvrConnectLostException) {
                    DialogHelper2.showError(e);
                }
            }

            private Void printChargeAfterPermission(PaymentCollector chargePayment) {
                printCharge(chargePayment, qrPayType);
                return null;
            }
        });
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
    private void printCharge(final PaymentCollector chargePayment, QRPayType qrPayType) {
        // For a non-owner with printLimit 2 and cartPrintLimit 0, a third print after the same
        // summary load has printCount 2 and is refused here.
        if (!isWithinPrintLimit(printCount)) {
            view.setInProgress(false);
            view.showPrintLimitError();
            return;
        }
        view.setInProgress(true);

        printJob.setLanguage(OchaApp.getInstance().getLanguage());
        printJob.setCartItems(chargePayment.getPendingItems());
        printJob.setStreamLoader(new PrintImageSource());
        printJob.setOrderRef("ocha_pos_split_charge");
        printJob.setOrderSummary(cart);
        printJob.setQrPayType(qrPayType);
        printJob.setReprint(true);

        // Only QR_TYPE_PROMPT_PAY sets header, footer, logo and order model; other types clear the
        // logo alone, so header, footer and order model keep whatever an earlier call set on
        // printJob.
        if (qrPayType == QRPayType.QR_TYPE_PROMPT_PAY) {
            printJob.setHeaderAndFooter(OchaApp.getInstance().getContext().getString(R.string.ocha_promptpay_scan_tip),
                    OchaApp.getInstance().getContext().getString(R.string.ocha_promptpay_scan_tip));
            // getDrawable may return null, in which case the logo is set to null.
            Drawable drawable = ContextCompat.getDrawable(OchaApp.getInstance().getApplicationContext(), R.drawable.oc_ic_prompt_qr_container);
            Bitmap qrContainerBitmap = null;
            if (drawable != null) {
                qrContainerBitmap = QrCodeKt.drawableToBitmap(drawable);
            }
            //QR container
            printJob.setLogo(qrContainerBitmap);

            //QR prompt pay
            Bitmap promptPayBitmap = BitmapFactory.decodeResource(OchaApp.getInstance().getApplicationContext().getResources(), R.drawable.img_logo_prompt_pay_qr);
            ByteArrayOutputStream qrCodeBuffer = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 0 has no effect on the bytes.
            promptPayBitmap.compress(Bitmap.CompressFormat.PNG, 0, qrCodeBuffer);
            // The order model carries the image bytes together with their pixel size.
            Order placedOrderModel = new Order(qrCodeBuffer.toByteArray(), promptPayBitmap.getWidth(), promptPayBitmap.getHeight());
            printJob.setOrderModel(placedOrderModel);

        } else {
            printJob.setLogo(null);
        }

        // only the first call subscribes; later calls re-fire the existing print job
        if (!canPrint) {
            // The subscriber below keeps the chargePayment and qrPayType of the call that created
            // it, so logs and retry dialogs use those even when a later call only fires the job.
            printJob.fire();
            return;
        }
        canPrint = false;
        printJob.execute(new Subscriber<PrinterEvent>() {
            @Override
            public void onCompleted() {
            }

            @Override
            @SuppressLint("MissingPermission")
            public void onError(Throwable e) {
                Logger2.error(e);
                // The subscription has ended, so the next print subscribes again instead of firing.
                canPrint = true;
                view.setInProgress(false);
                // The retry dialog appears only when isSessionExpired returns true; otherwise the
                // error is logged and progress cleared.
                if (!OchaApp.getInstance().isSessionExpired()) {
                    return;
                }
                DialogHelper2.showPrintingErrorDialog(view.getContext(), view -> retryCharge(chargePayment, view), null);
            }

            @Override
            @SuppressLint("MissingPermission")
            public void onNext(PrinterEvent event) {
                view.setInProgress(false);
                // Two successful prints after a summary load give printCount 2 and one log entry
                // whose printingCount is 2.
                if (event != null && event.getState() == PrinterEvent.PrinterState.PRINT_SUCCEED) {
                    printCount++;
                    if (currentPrintingLog == null) {
                        currentPrintingLog = new PrintJobModel(chargePayment.cartClientId, PrintingLogType.PRINTING_LOG_TYPE_CART.id);
                        // The printer id is taken from the first successful event's content and
                        // kept for later prints in the same entry.
                        currentPrintingLog.printerId = event.getContent();
                        printingLogs.add(currentPrintingLog);
                    }
                    currentPrintingLog.printTime = TimeUtils.now();
                    currentPrintingLog.printingCount++;
                }
                // A null or failed event shows the retry dialog under the same isSessionExpired
                // condition as onError.
                if ((event == null || event.getState() != PrinterEvent.PrinterState.PRINT_SUCCEED) && OchaApp.getInstance().isSessionExpired()) {
                    DialogHelper2.showPrintingErrorDialog(view.getContext(), view -> retryChargeWithType(chargePayment, qrPayType, view), null);
                }
            }

            // Retries with the field qrPayType, which prepareQrPayment may have changed since this
            // subscriber was made.
            private void retryCharge(PaymentCollector chargePayment, View view) {
                printCharge(chargePayment, ChargePresenter.this.qrPayType);
            }

            // Retries with the pay type captured when this subscriber was made.
            private void retryChargeWithType(PaymentCollector chargePayment, QRPayType payType, View view) {
                printCharge(chargePayment, payType);
            }
        });
    }

    /**
     * Loads the payment summary for the cart and collector; on success printCount and
     * currentPrintingLog restart, while printingLogs keeps earlier entries so saveOrder still
     * saves them.
     */
    public void loadCheckoutSummary(final PaymentCollector chargePayment) {
        view.setInProgress(true);
        summaryUseCase.setStagingCart(cart);
        summaryUseCase.setSplitPaymentTransaction(chargePayment);
        summaryUseCase.executeWithUnsubscribe(new Subscriber<PaymentSummary>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
                view.setInProgress(false);
                DialogHelper2.showMessageDialog(view.getContext(), ErrorMessages.getErrorMessage(e));
            }

            @Override
            public void onNext(PaymentSummary summary) {
                printCount = 0;
                currentPrintingLog = null;
                view.showPaymentSummary(summary);
                view.setInProgress(false);
            }
        }, true);
    }

    @SuppressLint("MissingPermission")
    public void chargeOrder(final Activity activity,
                            final PaymentCollector chargePayment,
                            BigDecimal moneyPayable,
                            BigDecimal moneyToPay,
                            BigDecimal moneyTips,
                            BigDecimal moneyCollected,
                            final boolean isAutoPrint,
                            OrderPaymentType paymentType,
                            String paymentReference) {
        // Ignores a second charge while one is in progress; every path below sets progress and
        // clears it in its callbacks.
        if (view.isInProgress()) {
            return;
        }

        view.setInProgress(true);

        // The payment is recorded on the collector before the branch below reads its unpaid items
        // and batches.
        chargePayment.addPayment(paymentType, moneyPayable, moneyToPay, moneyCollected, moneyTips, null, paymentReference);

        // No unpaid items means this payment finished the order, so all receipts are printed and
        // the order saved.
        if (chargePayment.getUnpaidItems().isEmpty()) {
            //print all split bills
            if (chargePayment.getBatches().size() > 1) {
                if (isAutoPrint) {
                    // Auto-print with several batches prints this receipt with the receipt counter
                    // raised, then continues to printAllReceipts.
                    chargeAndPrint(activity, false, chargePayment, true, true);
                } else {
                    // Without auto-print, the receipt counter is raised on its own before all
                    // receipts print.
                    receiptCountUseCase.execute(new Subscriber<Integer>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            view.setInProgress(false);
                            Logger2.error(e);
                        }

                        @SuppressLint("MissingPermission")
                        @Override
                        public void onNext(Integer integer) {
                            // The returned count is not read; only a successful increment leads to
                            // printing.
                            PermissionUtils.requestBluetoothScan(activity, () -> printAllReceiptsAfterPermission(activity, chargePayment), null);
                        }

                    });
                }
            } else {
                if (isAutoPrint) {
                    // A single batch prints without raising the receipt counter, then continues to
                    // printAllReceipts.
                    chargeAndPrint(activity, false, chargePayment, true,  false);
                } else {
                    // A single batch without auto-print goes straight to printAllReceipts with no
                    // counter step.
                    PermissionUtils.requestBluetoothScan(activity, () -> printAfterPermission(activity, chargePayment), null);
                }
            }
        } else {
            if (isAutoPrint) {
                // Items are still unpaid, so after this receipt prints the charge screen closes
                // for the next payment.
                chargeAndPrint(activity, false, chargePayment, false, true);
            } else {
                receiptCountUseCase.execute(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setInProgress(false);
                        Logger2.error(e);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Closes the charge screen for the next split payment without printing
                        // anything.
                        view.setInProgress(false);
                        view.closeCharge();
                    }
                });
            }
        }
    }

    /**
     * Adapts printAllReceipts to the permission callback, returning null as Void.
     */
    private Void printAfterPermission(Activity activity, PaymentCollector chargePayment) {
        printAllReceipts(activity, chargePayment);
        return null;
    }

    private Void printAllReceiptsAfterPermission(Activity activity, PaymentCollector chargePayment) {
        printAllReceipts(activity, chargePayment);
        return null;
    }

    /**
     * When isSessionExpired returns false, the order is saved at once despite the failed print.
     * Otherwise a dialog offers a retry, which reprints only the failed batches when a result
     * exists or restarts printAllReceipts when it is null, or a skip that saves the order.
     */
    private void showPrintConfirm(final Activity activity, final KitchenBatchPrintingResultData result, final PaymentCollector chargePayment) {
        if (!OchaApp.getInstance().isSessionExpired()) {
            saveOrder(chargePayment);
        } else {
            DialogHelper2.showKitchenPrintingErrorDialog(view.getContext(), null, result, new View.OnClickListener() {
                @Override
                @SuppressLint("MissingPermission")
                public void onClick(View v) {
                    view.setInProgress(false);
                    if (result != null) {
                        PermissionUtils.requestBluetoothScan(activity, () -> printCartAfterConfirmOnce(activity, result, chargePayment), null);
                    } else {
                        printAllReceipts(activity, chargePayment);
                    }
                }

                private Void printCartAfterConfirmOnce(Activity activity, KitchenBatchPrintingResultData result, PaymentCollector chargePayment) {
                    printCart(activity, result, chargePayment);
                    return null;
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveOrder(chargePayment);
                }
            });
        }
    }

    /**
     * With showPrompt false, success continues: finalOrder false closes the charge screen, true
     * goes on to printAllReceipts. chargeOrder always passes false here.
     */
    @SuppressLint("MissingPermission")
    public void chargeAndPrint(final Activity activity, final boolean showPrompt,
                                final PaymentCollector chargePayment,
                                final Boolean finalOrder, final boolean isReceiptIncreased) {

        PaymentBatch lastBatch = chargePayment.getLastBatch();
        // The limit is checked on the last batch's print job; with printLimit 3 and printingCount
        // 3 a non-owner is refused, while printLimit 0 never refuses.
        if (lastBatch != null && lastBatch.getPrintJob() != null && !isWithinPrintCountLimit(lastBatch.getPrintJob().printingCount)) {
            view.setInProgress(false);
            view.showPrintLimitError();
            if (!showPrompt) {
                if (!finalOrder) {
                    view.closeCharge();
                } else {
                    // Even when refused, a final order still goes on to printAllReceipts so the
                    // order gets saved.
                    PermissionUtils.requestBluetoothScan(activity, () -> printAfterPermissionRetry(activity, chargePayment), null);
                }
            }
            return;
        }

        view.setInProgress(true);

        // Print type 1, the tax invoice, is used only when the shop is VAT-registered and tax is
        // enabled. Otherwise type 0, the plain receipt, is printed.
        printReceiptUseCase.setPrintType(isVatEnabled() ? 1 : 0);
        printReceiptUseCase.setLanguage(OchaApp.getInstance().getLanguage());
        printReceiptUseCase.setTransformFunc(new PrintDensitySource(0, 2));
        printReceiptUseCase.setCopyCount(0);
        printReceiptUseCase.setSplitPaymentTransaction(chargePayment);
        // Passed on to the receipt use case; chargeOrder sets it false only for a single fully
        // paid batch.
        printReceiptUseCase.setShouldIncrementReceipt(isReceiptIncreased);
        printReceiptUseCase.setStagingCart(cart);
        printReceiptUseCase.executeWithUnsubscribe(new Subscriber<PrinterEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            @SuppressLint("MissingPermission")
            public void onError(Throwable e) {
                Logger2.error(e);
                view.setInProgress(false);
                // With isSessionExpired false the error stops here: progress is cleared and
                // nothing continues.
                if (!OchaApp.getInstance().isSessionExpired()) {
                    return;
                }
                // Retry repeats this call with the same arguments; the other button takes the same
                // next step as a successful print.
                DialogHelper2.showPrintingErrorDialog(view.getContext(), 
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                chargeAndPrint(activity, showPrompt, chargePayment, finalOrder, isReceiptIncreased);
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!finalOrder) {
                                    view.closeCharge();
                                } else {
                                    printAllReceipts(activity, chargePayment);
                                }
                            }
                        }
                );
            }

            @Override
            @SuppressLint("MissingPermission")
            public void onNext(PrinterEvent event) {
                view.setInProgress(false);
                // A null or failed event skips this continuation, and the dialog below appears
                // only when isSessionExpired returns true.
                if (event != null && event.getState() == PrinterEvent.PrinterState.PRINT_SUCCEED) {
                    if (!showPrompt) {
                        if (!finalOrder) {
                            view.closeCharge();
                        } else {
                            printAllReceipts(activity, chargePayment);
                        }
                    }
                }
                if ((event == null || event.getState() != PrinterEvent.PrinterState.PRINT_SUCCEED) && OchaApp.getInstance().isSessionExpired()) {
                    DialogHelper2.showPrintingErrorDialog(
                            view.getContext(),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    chargeAndPrint(activity, showPrompt, chargePayment, finalOrder, isReceiptIncreased);
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!finalOrder) {
                                        view.closeCharge();
                                    } else {
                                        printAllReceipts(activity, chargePayment);
                                    }
                                }
                            }
                    );
                }
            }
        }, true);
    }

    /**
     * Saves the split payment for the collector and cart; success records cash flow, retries the
     * order update, saves print logs when a limit is set, and reports -1 to the view, while an
     * error reports 0.
     */
    public void saveOrder(final PaymentCollector chargePayment) {
        view.setInProgress(true);
        paymentUseCase.executeSplitPayment(chargePayment, cart, new Subscriber<NewOrderWithCartId>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
                view.setPaymentResult(0);
                view.setInProgress(false);
            }

            @Override
            public void onNext(NewOrderWithCartId orderResult) {
                // A null result gives a null order. It is still passed to cashFlowTask and
                // orderRecord, and the payment is still reported as successful with -1.
                OrderDraft order = orderResult == null ? null : orderResult.getOrder();
                cashFlowTask.setOrder(order);
                // The order is set before resubscribing, so the cash-flow task runs with this
                // order.
                cashFlowTask.resubscribe(false);
                orderRecord.retryUpdateOrder(orderResult);
                if (hasPrintLimit()) {
                    // Copies the collected logs and adds each saved payment's extraInfo log, so
                    // printingLogs itself stays unchanged.
                    List<PrintJobModel> logs = new ArrayList<>(printingLogs);
                    if (order != null) {
                        for (OrderPayment payment : order.detail.payments) {
                            if (payment.extraInfo != null) {
                                logs.add(payment.extraInfo);
                            }
                        }
                    }
                    printingLogSaver.setPrintLogs(logs);
                    printingLogSaver.start();
                }
                view.setPaymentResult(-1);
                view.setInProgress(false);
            }
        });
    }

    /**
     * Rebuilds the payment collector from the staging cart; a null collector leaves the view as it
     * was.
     */
    public void reloadOrder() {
        view.setInProgress(true);
        splitPaymentLoader.setStagingCart(cart);
        splitPaymentLoader.execute(new Subscriber<PaymentCollector>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
                view.setInProgress(false);
            }

            @Override
            public void onNext(PaymentCollector collector) {
                view.setInProgress(false);
                if (collector != null) {
                    view.showPaymentCollector(collector);
                }
            }
        });
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
    public void printAllReceipts(final Activity activity, final PaymentCollector chargePayment) {
        resetCartEvents();
        view.setInProgress(true);
        if (!paymentCompleted) {

            // Host mode uses primaryPrinter and otherwise legacyPrinter; both are configured
            // identically below.
            BasePrintTask printerTask = OchaApp.getInstance().isHostMode() ? primaryPrinter : legacyPrinter;
            printerTask.setPrintComposer(new ReceiptSingleSource());
            printerTask.setLabelComposer(new SingleReceiptPagesSource());
            printerTask.setMultiPageSource(new MultiPageReceiptSource());
            printerTask.setRetryEnabled(true);
            // One print per batch, so a collector with 3 batches sets a count of 3.
            printerTask.setPrinterCount(chargePayment.getBatches().size());
            printerTask.execute(new Subscriber<KitchenBatchPrintingResultData>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Logger2.error(e);
                    // A failed stream passes a null result, so a retry in showPrintConfirm
                    // restarts printAllReceipts instead of printCart.
                    showPrintConfirm(activity, null, chargePayment);
                }

                @Override
                @SuppressLint("MissingPermission")
                public void onNext(KitchenBatchPrintingResultData result) {
                    PrinterEvent event = result == null ? null : result.getPrinterEvent();
                    // A null result or event is treated like success, so the order is saved and
                    // paymentCompleted set.
                    if (event == null || event.getState() == PrinterEvent.PrinterState.PRINT_SUCCEED) {
                        paymentCompleted = true;
                        saveOrder(chargePayment);
                    } else {
                        showPrintConfirm(activity, result, chargePayment);
                    }
                }
            });
        } else {
            saveOrder(chargePayment);
        }
    }

    /**
     * Reprints only what failed in an earlier batch result, then handles success and failure like
     * printAllReceipts but leaves paymentCompleted unchanged.
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
    public void printCart(final Activity activity,KitchenBatchPrintingResultData result, final PaymentCollector chargePayment) {
        view.setInProgress(true);
        kitchenRetryUseCase.setBatchResult(result);
        kitchenRetryUseCase.execute(new Subscriber<KitchenBatchPrintingResultData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
                showPrintConfirm(activity, result, chargePayment);
            }

            @Override
            public void onNext(KitchenBatchPrintingResultData result) {
                PrinterEvent event = result == null ? null : result.getPrinterEvent();
                if (event == null || event.getState() == PrinterEvent.PrinterState.PRINT_SUCCEED) {
                    saveOrder(chargePayment);
                } else {
                    showPrintConfirm(activity, result, chargePayment);
                }
            }
        });
    }

    private boolean isWithinPrintLimit(int printCount) {
        // Owners and a printLimit of 0 always pass; otherwise both counts must stay below the
        // limit, so with limit 3, cartPrintLimit 1 and printCount 2 printing is allowed, and
        // printCount 3 refuses it.
        return SessionState.getUserRole().isOwner() || printLimit == 0 || !(cartPrintLimit >= printLimit || printCount >= printLimit);
    }

    private boolean isWithinPrintCountLimit(int printCount) {
        // Same rule as isWithinPrintLimit but checks only the given count, without cartPrintLimit.
        return SessionState.getUserRole().isOwner() || printLimit == 0 || !(printCount >= printLimit);
    }

    private Void printAfterPermissionRetry(Activity activity, PaymentCollector chargePayment) {
        printAllReceipts(activity, chargePayment);
        return null;
    }

    private boolean hasPrintLimit() {
        return printLimit > 0;
    }

    private boolean isVatEnabled() {
        // Tax invoices need all four: tax info loaded, VAT registration, tax status loaded, and
        // tax enabled.
        return vatInfo != null && vatInfo.vatRegistered && taxStatus != null && taxStatus.isTaxEnabled();
    }

    public void playChargeSound() {
        soundPlayer.play(OchaApp.getInstance().getApplicationContext(), R.raw.charge);
    }

    public void stopChargeSound() {
        soundPlayer.stop(OchaApp.getInstance().getApplicationContext(), R.raw.charge);
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        printerLoader.unsubscribe();
        splitPaymentLoader.unsubscribe();
        summaryUseCase.unsubscribe();
        paymentUseCase.unsubscribe();
        printJob.unsubscribe();
        printReceiptUseCase.unsubscribe();
        printerStatus.unsubscribe();
        legacyPrinter.unsubscribe();
        primaryPrinter.unsubscribe();
        receiptCountUseCase.unsubscribe();
        kitchenRetryUseCase.unsubscribe();
        shopSettingLoader.unsubscribe();
        vatLoader.unsubscribe();
        cashFlowTask = null;
        printingLogSaver.unsubscribe();
        cartEvents.unsubscribe();
        cartChangeCheckTask.unsubscribe();
        cartSaveTask.unsubscribe();
        orderRecord = null;
    }
}
