/*
 * Runs the charge screen. It saves the staging cart, prints kitchen tickets once, creates or pays
 * the order (on the host or locally), can issue a tax invoice, and then prints the receipt,
 * offering retry or skip dialogs when a print fails. Each step calls the next from a subscriber or
 * a PresenterCallback: chargeOrder, commitStagingCart, saveOrderAndCart, createChargeSubscriber,
 * issueInvoiceThenPrint, printReceipt, then PrintReceiptSubscriber. The flows share stagingCart,
 * cartPair, kitchenPrinted, originalCopy, printCount and printLimit, and the view's in-progress
 * flag serves as the busy guard. The listen and load methods fill cartPair, isCommitEnabled,
 * printLimit and the VAT fields that these flows read.
 */
package com.ixtefen.android.ocha.presentation.view.charge;

import app.common.Logger2;
import app.common.NetworkUtils2;
import com.ixtefen.android.ocha.presentation.view.activity.PayRewardRule;

import app.order.view.MemberOrderView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;
import androidx.core.content.ContextCompat;

import app.membership.query.MembershipByIdTask;

import app.report.AppLog;
import app.report.OrderBuilder;
import app.report.SessionState;
import app.report.StringUtils;

import printer.bond.CachedPrinterUseCase;
import printer.bond.PrinterPrintUseCase;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.android.ocha.commonui.helper.AirpayIconHelper;
import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.ErrorMessages;
import com.ixtefen.android.ocha.domain.communication.event.CartEvent;
import com.ixtefen.android.ocha.domain.communication.event.EPaymentEvent;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.exception.HostErrorException;
import com.ixtefen.android.ocha.domain.exception.HostSvrConnectLostException;
import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartGroup;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.FeatureSettingField;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodStatus;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus;
import com.ixtefen.android.ocha.domain.interactor.enumdata.QRPayType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice;
import com.ixtefen.android.ocha.domain.interactor.slave.task.SyncWithHostTask;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.helper.MultiPageReceiptSource;
import com.ixtefen.android.ocha.presentation.helper.PermissionUtils;
import com.ixtefen.android.ocha.presentation.helper.PrintDensitySource;
import com.ixtefen.android.ocha.presentation.helper.PrintImageSource;
import com.ixtefen.android.ocha.presentation.helper.ReceiptSingleSource;
import com.ixtefen.android.ocha.presentation.helper.SingleReceiptPagesSource;
import com.ixtefen.android.ocha.presentation.view.charge.vat.VATInvoiceQRCodeActivity;
import com.ochapos.th.R;

import app.printing.NewStagingCartTask;

import app.order.payment.PaymentEventStreamUseCase;
import app.order.payment.SetChargingPaymentUseCase;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import printing.OrderPrintTask;

import kotlin.Pair;

import address.selection.CompactSetting;
import address.selection.TaxInfo;
import address.selection.TaxStatus;

import app.order.task.IssueInvoiceTask;

import app.cart2.PrintBillTask;

import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.TaxInfoLoader;

import app.cart.task.CartChangeCheckTask;
import app.cart.task.CartEventUseCase;
import app.cart.task.CartListUsecase;
import app.cart.task.CartSaveTask;
import app.cart.task.CartSplitTask;
import app.cart.task.CreateOrderTask;
import app.cart.task.CreateOrderWithCartInHostServerTask;
import app.cart.task.CreateOrderWithCartTask;
import app.cart.task.NewOrderWithCartId;

import zendevo.ZendeVoController;
import zendevo.PendingOrderStore;

import app.printing3.BasePrintTask;
import app.printing3.KitchenBatchPrintingResultData;
import app.printing3.KitchenFailedPrintingRetryTask;
import app.printing3.KitchenPrintJob;
import app.printing3.KitchenPrintTask;

import app.member.model.MemberAccountInfo;
import app.member.model.OrderMemberData;

import app.util.Pair2;

import app.cashdrawer3.CashFlowChargeTask;

import app.mvp.BasePresenter;
import app.mvp.ProgressSubscriber2;


import app.constant.QrCodeKt;

import app.language.AppContextProvider;


import app.printer.PrinterConfig;

import rx.Subscriber;

public class ChargePresenter extends BasePresenter<MemberOrderView> {

    PendingOrderStore pendingOrderStore;

    CartEventUseCase cartEventUseCase;

    OrderPrintTask receiptPrinter;

    PrintBillTask qrPrinter;

    CartSaveTask commitCartUseCase;

    CreateOrderWithCartInHostServerTask hostOrderUseCase;

    CartChangeCheckTask cartChangeCheckUseCase;

    CartListUsecase cartListStore;

    CreateOrderWithCartTask orderUseCase;

    CreateOrderTask createOrderUseCase;

    PayRewardRule soundPlayer;

    LoadSettingTask shopSettingUseCase;

    SyncWithHostTask syncWithHostUseCase;

    ZendeVoController zendeVoController;

    /**
     * Used outside host mode. Both printKitchenTickets and printThenFinish switch to
     * kitchenPrinterOffline when OchaApp reports host mode.
     */
    KitchenPrintTask kitchenPrinter;

    KitchenPrintJob kitchenPrinterOffline;

    CachedPrinterUseCase printSettingUseCase;

    NewStagingCartTask newStagingCartUseCase;

    PrinterPrintUseCase printUseCase;

    TaxInfoLoader vatInfoUseCase;

    CartSplitTask cartPairUseCase;

    CashFlowChargeTask cashFlowUseCase;

    /**
     * Reruns a failed kitchen batch from its KitchenBatchPrintingResultData. printKitchenOrder and
     * printKitchenOrderThenReceipt use it.
     */
    KitchenFailedPrintingRetryTask kitchenPrintUseCase;

    MembershipByIdTask memberInfoUseCase;

    SetChargingPaymentUseCase chargingPaymentUseCase;

    PaymentEventStreamUseCase paymentEventUseCase;

    IssueInvoiceTask vatInvoiceUseCase;

    /**
     * printReceipt sets this to whether the current print carries an issued tax invoice.
     * PrintReceiptSubscriber and the QR print handler read it after a successful print to decide
     * whether to clear originalCopy.
     */
    boolean hasTaxInvoice;
    /**
     * Stamped onto each TaxInvoice in chargeOrder and payOrder. It turns false after the first
     * successful print while hasTaxInvoice holds, so later invoice prints go out marked as copies.
     * The view can also set it directly.
     */
    boolean originalCopy = true;
    /**
     * Stays true until the first QR print. The first call subscribes to qrPrinter through execute,
     * and every later call only calls fire().
     */
    private boolean isFirstQrRequest = true;
    /**
     * Set when a kitchen print succeeds or returns no failure event. While it is true,
     * commitStagingCart and printThenFinish skip kitchen printing, which keeps tickets from
     * printing twice in one charge.
     */
    public boolean kitchenPrinted = false;
    private TaxInfo vatInfo;
    private TaxStatus vatSetting;
    /**
     * Loaded from shop settings by loadShopSettings. A value of 0 means no limit in
     * isPrintAllowed.
     */
    private int printLimit = 0;
    /**
     * Counts successful QR prints. showPromptPayQr checks it against printLimit before each QR
     * print, and the view can reset it through setPrintCount.
     */
    private int printCount = 0;
    private OrderMemberData currentOrder;
    /**
     * Latest primary and secondary carts from listenStagingCart. printThenFinish prints kitchen
     * tickets only when this is non-null. commitStagingCart falls back to it when there is nothing
     * to save.
     */
    private Pair2<Cart, Cart> cartPair;
    /**
     * The cart being charged. After each successful save it is reloaded from the saved primary
     * cart, and every order use case and the QR printer receive it.
     */
    public StagingCart stagingCart;
    /**
     * Updated by listenOrderEnabled. When false, commitStagingCart skips the save even if the cart
     * is dirty.
     */
    private boolean isCommitEnabled = true;
    /**
     * The last QR type passed to startQrCharge. The QR retry listeners in showPromptPayQr reuse it
     * instead of their own argument.
     */
    private QRPayType qrPayType = QRPayType.QR_TYPE_PROMPT_PAY;

    public ChargePresenter(MemberOrderView view) {
        super(view);
    }

    /**
     * Creates and pays the order for stagingCart. Host mode uses hostOrderUseCase and local mode
     * uses orderUseCase, and both report to a subscriber built by createChargeSubscriber. The tax
     * invoice goes to the use case only when CommonHelper.isFeatureAvailable() holds. Otherwise
     * only the subscriber sees it, and it fills in the payment and order ids after the save.
     */
    private void saveOrderAndCart(Activity activity, BigDecimal tipAmount, BigDecimal moneyCollected, boolean printReceipt,
                                  OrderPaymentType orderPaymentType, TaxInvoice taxInvoice, boolean needIssueInvoice, String iRemarks, boolean finishActivity, OrderMemberData member) {
        // The shouldSave switch below is applied only on the local path, so a host-mode save never
        // has auto-complete turned off.
        if (OchaApp.getInstance().isHostMode()) {
            AppLog.debug("ChargePresenter atomicOrderAndCartTask mStagingCart id " + this.stagingCart.clientId);
            hostOrderUseCase.setupOrder(tipAmount, moneyCollected, orderPaymentType, CommonHelper.isFeatureAvailable() ? taxInvoice : null, iRemarks, member, this.stagingCart);
            hostOrderUseCase.execute(createChargeSubscriber(activity, printReceipt, taxInvoice, needIssueInvoice, finishActivity));
            return;
        }
        orderUseCase.applyPayment(tipAmount, moneyCollected, orderPaymentType, CommonHelper.isFeatureAvailable() ? taxInvoice : null, iRemarks, member, this.stagingCart);
        // When an invoice must be issued, auto-complete is turned off so the invoice step can
        // run before the order completes.
        if (taxInvoice != null && needIssueInvoice) {
            orderUseCase.setShouldSave(false);
        } else {
            orderUseCase.setShouldSave(true);
        }
        AppLog.debug("ChargePresenter orderAndCartTask mStagingCart id " + this.stagingCart.clientId);
        orderUseCase.execute(createChargeSubscriber(activity, printReceipt, taxInvoice, needIssueInvoice, finishActivity));
    }

    /**
     * Issues the tax invoice first only when CommonHelper.isFeatureUnavailable() holds, an invoice
     * is needed and one is given. On success the receipt prints with the returned invoice URL and
     * VATInvoiceQRCodeActivity opens with that URL. In every other case the receipt prints at once
     * with a null invoice URL.
     */
    private void issueInvoiceThenPrint(final Activity activity, final OrderDraft order, final TaxInvoice taxInvoice,
                                       final boolean needIssueInvoice, final boolean finishActivity) {
        if (CommonHelper.isFeatureUnavailable() && needIssueInvoice && taxInvoice != null) {
            Logger2.INSTANCE.warnFormat("ChargePresenter", "start issuing invoice.");
            vatInvoiceUseCase.setOrder(order);
            vatInvoiceUseCase.setTaxInvoice(taxInvoice);
            vatInvoiceUseCase.execute(new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // no-op
                }

                @Override
                public void onError(Throwable e) {
                    // Any error other than NetworkException keeps -1 and lands in the default
                    // branch.
                    int errorCode = -1;
                    if (e instanceof NetworkException) {
                        errorCode = ((NetworkException)e).getErrorCode();
                    }
                    Logger2.INSTANCE.errorFormat("ChargePresenter", "issue invoice failed. errorCode=" + errorCode);

                    // Code 901 shows the session-expired message and 902 the not-linked message.
                    // Code 906 clears progress and shows the invalid tax id message with no OK
                    // action. Any other code shows the generic issue-failure message.
                    switch (errorCode) {
                        case 901:
                            showDialog(activity, R.string.oc_session_expired_when_issue, printWithoutInvoiceOnExpired());
                            break;
                        case 902:
                            showDialog(activity, R.string.oc_not_linked_when_issue, printWithoutInvoice());
                            break;
                        case 906:
                            view.setInProgress(false);
                            showDialog(activity, R.string.oc_invalid_tax_id, null);
                            break;
                        default:
                            showDialog(activity, R.string.oc_issue_invoice_failed, retryIssueInvoice());
                            break;
                    }
                }

                @Override
                public void onNext(String qrUrl) {
                    Logger2.INSTANCE.warnFormat("ChargePresenter", "issue invoice success.");
                    // Both the permission request for printing and the start of the QR activity
                    // happen here. The activity receives the invoice URL under the extra key
                    // key_url_of_invoice.
                    view.refreshResult();
                    requestPrintPermission(activity, order, taxInvoice, qrUrl, needIssueInvoice, finishActivity);
                    Intent intent = new Intent(activity, VATInvoiceQRCodeActivity.class);
                    intent.putExtra("key_url_of_invoice", qrUrl);
                    activity.startActivity(intent);
                }

                // All three listeners do the same thing when OK is pressed: they request the
                // Bluetooth scan permission and print the receipt with a null invoice URL.
                private MaterialDialog.SingleButtonCallback printWithoutInvoiceOnExpired() {
                    return (dialog, which) -> requestPrintPermission(activity, order, taxInvoice, null, needIssueInvoice, finishActivity);
                }

                private MaterialDialog.SingleButtonCallback printWithoutInvoice() {
                    return (dialog, which) -> requestPrintPermission(activity, order, taxInvoice, null, needIssueInvoice, finishActivity);
                }

                private MaterialDialog.SingleButtonCallback retryIssueInvoice() {
                    return (dialog, which) -> requestPrintPermission(activity, order, taxInvoice, null, needIssueInvoice, finishActivity);
                }
            });
        } else {
            Logger2.INSTANCE.warnFormat("ChargePresenter", "no need to issue invoice.");
            requestPrintPermission(activity, order, taxInvoice, null, needIssueInvoice, finishActivity);
        }
    }

    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    private void showPromptPayQr(final Activity activity, final boolean autoPrint, QRPayType payType) {
        if (!isPrintAllowed(printCount)) {
            view.setInProgress(false);
            view.showPrintLimitError();
            return;
        }
        // The printer settings come from currentOrder, which createNewOrder sets, and from
        // stagingCart.
        this.qrPrinter.setLanguage(OchaApp.getInstance().getLanguage());
        this.qrPrinter.setStreamLoader(new PrintImageSource());
        this.qrPrinter.setSettings(this.currentOrder);
        this.qrPrinter.setAutoPrint(autoPrint);
        this.qrPrinter.setOrderRef("ocha_pos_charge");
        this.qrPrinter.setOrderSummary(this.stagingCart);
        this.qrPrinter.setQrPayType(payType);
        this.qrPrinter.setReprint(true);

        // The Airpay icon from raw resources is wrapped as the order model. For PromptPay,
        // setOrderModel is called a second time below with the PromptPay logo.
        InputStream is = OchaApp.getInstance().getBaseContext().getResources().openRawResource(AirpayIconHelper.getRawResId());
        if (is != null) {
            qrPrinter.setOrderModel(new com.ixtefen.android.ocha.domain.interactor.order.model.Order(is));
        }

        // PromptPay gets the scan tip as both header and footer, the QR container drawable as
        // logo, and the PromptPay logo as PNG bytes with its width and height. Other QR types
        // print with no logo.
        if (payType == QRPayType.QR_TYPE_PROMPT_PAY) {
            this.qrPrinter.setHeaderAndFooter(OchaApp.getInstance().getContext().getString(R.string.ocha_promptpay_scan_tip),
                    OchaApp.getInstance().getContext().getString(R.string.ocha_promptpay_scan_tip));
            Drawable qrContinersDrawable = ContextCompat.getDrawable(OchaApp.getInstance().getApplicationContext(), R.drawable.oc_ic_prompt_qr_container);
            Bitmap bitmap = qrContinersDrawable != null ? QrCodeKt.drawableToBitmap(qrContinersDrawable) : null;
            this.qrPrinter.setLogo(bitmap);

            Bitmap icon = BitmapFactory.decodeResource(OchaApp.getInstance().getApplicationContext().getResources(), R.drawable.img_logo_prompt_pay_qr);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 0 does not change the output.
            icon.compress(Bitmap.CompressFormat.PNG, 0, stream);
            qrPrinter.setOrderModel(new com.ixtefen.android.ocha.domain.interactor.order.model.Order(stream.toByteArray(), icon.getWidth(), icon.getHeight()));
        } else {
            this.qrPrinter.setLogo(null);
        }

        // Only the first request attaches a subscriber through execute. Later requests, including
        // retries from the dialogs below, call fire() on the same printer task.
        if (!this.isFirstQrRequest) {
            this.qrPrinter.fire();
        } else {
            this.isFirstQrRequest = false;

            this.qrPrinter.execute(new Subscriber<PrinterEvent>() {

                @SuppressLint("MissingPermission")
                @Override
                public void onNext(PrinterEvent printerEvent) {
                    ChargePresenter.this.view.setInProgress(false);

                    if(printerEvent != null && printerEvent.ready) {
                        DialogHelper2.showToastById(R.string.oc_error_get_qr_dynamic);
                    }

                    // A successful print adds one to printCount. If hasTaxInvoice is set, the
                    // print also marks later invoice prints as copies.
                    if (printerEvent != null && printerEvent.getState() == PrinterEvent.PrinterState.PRINT_SUCCEED) {
                        if (ChargePresenter.this.hasTaxInvoice) {
                            ChargePresenter.this.originalCopy = false;
                        }
                        ChargePresenter.this.printCount++;
                    }

                    // A missing or failed event opens the retry dialog only when OchaApp reports
                    // the session as expired. Otherwise progress is cleared and the flow ends.
                    if (((printerEvent == null) || (printerEvent.getState() != PrinterEvent.PrinterState.PRINT_SUCCEED))) {
                        if (OchaApp.getInstance().isSessionExpired()) {
                            DialogHelper2.showPrintingErrorDialog(view.getContext(), retryPromptPay(activity, autoPrint), null);
                        }
                    }
                }

                @SuppressLint("MissingPermission")
                @Override
                public void onError(Throwable e) {
                    Logger2.error(e);
                    ChargePresenter.this.view.setInProgress(false);
                    // After an error, the dialog's first listener prints the QR again using the
                    // stored qrPayType.
                    DialogHelper2.showPrintingErrorDialog(view.getContext(), closePromptPay(activity, autoPrint), null);
                }

                @Override
                public void onCompleted() {

                }

                // Both listeners rerun showPromptPayQr with qrPayType, so the print limit is
                // checked again. Because isFirstQrRequest is already false, the rerun only calls
                // fire().
                private View.OnClickListener closePromptPay(Activity activity,boolean autoPrint) {
                    return (view) -> showPromptPayQr(activity, autoPrint, qrPayType);
                }

                private View.OnClickListener retryPromptPay(Activity activity,boolean autoPrint) {
                    return (view) -> showPromptPayQr(activity, autoPrint, qrPayType);
                }

            });
        }
    }

    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    private void printKitchenTickets(Activity activity, PresenterCallback callback, final CartGroup cartGroup, final boolean printCache){
        BasePrintTask kitchenPrintTask;
        if (OchaApp.getInstance().isHostMode()) {
            kitchenPrintTask = kitchenPrinterOffline;
        } else {
            kitchenPrintTask = kitchenPrinter;
        }
        // Jobs left from an earlier run are cleared before the new carts and composers are set.
        kitchenPrintTask.clearPrintJobs();
        kitchenPrintTask.setPrintComposer(new ReceiptSingleSource());
        kitchenPrintTask.setLabelComposer(new SingleReceiptPagesSource());
        kitchenPrintTask.setMultiPageSource(new MultiPageReceiptSource());
        // printCache arrives as the retryEnabled flag from commitStagingCart and is handed to the
        // task unchanged.
        kitchenPrintTask.setRetryEnabled(printCache);
        kitchenPrintTask.setKitchenCart(cartGroup.getSecondaryCart());
        kitchenPrintTask.setCart(cartGroup.getPrimaryCart());

        kitchenPrintTask.execute(new Subscriber<KitchenBatchPrintingResultData>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppLog.warning("Charge flow printKitchen:" + e.getMessage());
                printKitchenFailure(activity, callback, printCache, cartGroup, null);
            }

            @Override
            public void onNext(KitchenBatchPrintingResultData data) {
                PrinterEvent printEvent = data == null ? null : data.getPrinterEvent();
                Logger2.debug("KitchenPrinter done print: %s... generate order", printEvent);
                // A null result or a null event counts as success, so kitchenPrinted is set and
                // the flow continues.
                if (printEvent != null && printEvent.getState() != PrinterEvent.PrinterState.PRINT_SUCCEED){
                    printKitchenFailure(activity, callback, printCache, cartGroup, data);
                } else {
                    kitchenPrinted = true;
                    callback.onReady();
                }
            }
        });
    }

    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    private void printKitchenOrderThenReceipt(Activity activity, KitchenBatchPrintingResultData data, OrderDraft order, TaxInvoice taxInvoice,
                                              boolean needIssueInvoice, boolean printReceipt, boolean finishActivity) {
        kitchenPrintUseCase.setBatchResult(data);
        kitchenPrintUseCase.executeWithUnsubscribe(new ProgressSubscriber2<KitchenBatchPrintingResultData>() {

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
                if (OchaApp.getInstance().isSessionExpired()) {
                    showKitchenPrintFailure(activity, data, order, taxInvoice, needIssueInvoice, printReceipt, finishActivity);
                } else {
                    finishCharge(activity, order, taxInvoice, needIssueInvoice, printReceipt, finishActivity);
                }
            }

            @Override
            public void onNext(KitchenBatchPrintingResultData data) {
                PrinterEvent printEvent = data == null ? null : data.getPrinterEvent();
                // A null state counts as success here, the same as in printThenFinish.
                if (printEvent != null && (printEvent.getState() != null) && (printEvent.getState() != PrinterEvent.PrinterState.PRINT_SUCCEED)) {
                    showKitchenPrintFailure(activity, data, order, taxInvoice, needIssueInvoice, printReceipt, finishActivity);
                } else {
                    finishCharge(activity, order, taxInvoice, needIssueInvoice, printReceipt, finishActivity);
                }
            }
        }, true);
    }

    /**
     * Single OK dialog with the red button color. With a null listener, pressing OK runs no
     * follow-up step.
     */
    private void showDialog(Activity activity, int resId, MaterialDialog.SingleButtonCallback listener) {
        DialogHelper2.showDialog(new MaterialDialog.Builder(activity)
                .content(resId)
                .positiveText(R.string.oc_button_ok)
                .positiveColor(activity.getResources().getColor(R.color.oc_btn_red_normal))
                .onPositive(listener)
                .build());
    }

    /**
     * Called when the kitchen print in printThenFinish throws. Without an expired session, the
     * view just reloads. With one, the dialog offers a retry through printThenFinish after the
     * Bluetooth permission is granted, or a skip straight to finishCharge.
     */
    private void showPrintFailureDialog(Activity activity, OrderDraft order, TaxInvoice taxInvoice,
                                        boolean needIssueInvoice, boolean printReceipt, boolean finishActivity) {
        if (!OchaApp.getInstance().isSessionExpired()) {
            view.reload();
            return;
        }

        // Only printThenFinish's error path reaches this, and only after it has checked that
        // cartPair is non-null. The dialog shows the primary cart when there is one.
        Cart displayedCart = cartPair.first != null ? cartPair.first : cartPair.second;
        DialogHelper2.showKitchenPrintingErrorDialog(view.getContext(), displayedCart, null, new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View v) {
                PermissionUtils.requestBluetoothScan(activity, () -> {
                    printThenFinish(activity, order, taxInvoice, needIssueInvoice, printReceipt, finishActivity);
                    return null;
                }, null);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCharge(activity, order, taxInvoice, needIssueInvoice, printReceipt, finishActivity);
            }
        });
    }

    /**
     * Handles a kitchen batch whose event reported failure. Without an expired session, the flow
     * goes straight on to finishCharge. With one, the dialog shows the failed job's cart and
     * offers to retry that batch or skip to finishCharge.
     */
    private void showKitchenPrintFailure(Activity activity, KitchenBatchPrintingResultData data, OrderDraft order, TaxInvoice
            taxInvoice, boolean needIssueInvoice, boolean printReceipt, boolean finishActivity) {
        if (!OchaApp.getInstance().isSessionExpired()) {
            finishCharge(activity, order, taxInvoice, needIssueInvoice, printReceipt, finishActivity);
            return;
        }

        // The cart is null when either data or its failed job is missing.
        Cart cart = data == null || data.getFailedJob() == null ? null : data.getFailedJob().cart;
        DialogHelper2.showKitchenPrintingErrorDialog(view.getContext(), cart, data, new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View v) {
                PermissionUtils.requestBluetoothScan(activity, () -> {
                    printKitchenOrderThenReceipt(activity, data, order, taxInvoice, needIssueInvoice, printReceipt, finishActivity);
                    return null;
                }, null);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCharge(activity, order, taxInvoice, needIssueInvoice, printReceipt, finishActivity);
            }
        });
    }

    /**
     * An invoice-bearing order is paid again with invoice issuing. An order whose receipt prints goes to
     * invoice and print. Anything else cancels.
     */
    @SuppressLint("MissingPermission")
    private void finishCharge(Activity activity, OrderDraft order, TaxInvoice taxInvoice,
                              boolean needIssueInvoice, boolean printReceipt, boolean finishActivity) {
        // Example: an order with an invoice and needIssueInvoice true goes to payOrder with
        // invoice issuing on. The same order with no invoice but printReceipt true goes to
        // issueInvoiceThenPrint. A null order always reloads the view.
        if (order != null && taxInvoice != null && needIssueInvoice) {
            payOrder(activity, order, taxInvoice, true, printReceipt, finishActivity);
        } else if (order != null && printReceipt) {
            issueInvoiceThenPrint(activity, order, taxInvoice, needIssueInvoice, finishActivity);
        } else {
            view.reload();
        }
    }

    /**
     * Submits an existing order again through createOrderUseCase, optionally attaching a tax
     * invoice to its first payment, then prints or reloads. finishCharge and payAndPrint call it.
     */
    private void payOrder(Activity activity, OrderDraft order, TaxInvoice taxInvoice, boolean needIssueInvoice, boolean printReceipt, boolean finishActivity) {
        // A view in progress is treated as busy, so the call is ignored.
        if (view.isInProgress()) {
            return;
        }
        view.setInProgress(true);
        TaxInvoice oldTaxInvoice = null;
        // The invoice is tied to the payment with sequence 0. Its orderPaymentId and orderId come
        // from that payment and the order, and originalCopy records whether it prints as an
        // original.
        if (needIssueInvoice && order != null && order.detail != null && (order.detail.payments != null) && !order.detail.payments.isEmpty()) {
            OrderPayment payment = order.detail.findPaymentBySequence(0);
            if (payment != null) {
                if (taxInvoice != null) {
                    taxInvoice.orderPaymentId = payment.clientId;
                    taxInvoice.orderId = order.clientId;
                    taxInvoice.originalCopy = originalCopy;
                }
                // With CommonHelper.isFeatureAvailable(), the payment's previous invoice is kept
                // so the use case receives both the old and the new invoice.
                if (CommonHelper.isFeatureAvailable()) {
                    oldTaxInvoice = payment.taxInvoice;
                    payment.taxInvoice = taxInvoice;
                }
            }
        }

        // When an invoice is issued, the cart is not updated and both invoices are passed.
        // Otherwise no invoice data reaches the use case and the cart is updated.
        if (taxInvoice != null && needIssueInvoice) {
            createOrderUseCase.setOrderData(order, taxInvoice, oldTaxInvoice, stagingCart);
            createOrderUseCase.setUpdateCartEnabled(false);
        } else {
            createOrderUseCase.setOrderData(order, null, null, stagingCart);
            createOrderUseCase.setUpdateCartEnabled(true);
        }

        createOrderUseCase.execute(new Subscriber<NewOrderWithCartId>() {

            @SuppressLint("MissingPermission")
            @Override
            public void onNext(NewOrderWithCartId newOrderWithCartId) {
                // Progress is cleared before the print path starts, so issueInvoiceThenPrint and
                // printReceipt are free to set it again.
                view.setInProgress(false);
                OrderDraft orderDraft = newOrderWithCartId != null ? newOrderWithCartId.getOrder() : null;
                // A result with no uploaded order counts as a failed save, even when an order came back.
                boolean emptyOrder = newOrderWithCartId != null && newOrderWithCartId.getUploadedOrder() == null;

                if (emptyOrder || orderDraft == null) {
                    if (!NetworkUtils2.isNetworkAvailable()) {
                        DialogHelper2.showToastById(R.string.oc_error_network);
                    } else {
                        DialogHelper2.showToastById(R.string.oc_label_something_went_wrong);
                    }
                } else {
                    // With the feature available, the invoice is looked up again by clientId in
                    // the returned order, so the printed invoice is the saved copy.
                    TaxInvoice newTaxInvoice = taxInvoice;
                    if (CommonHelper.isFeatureAvailable()) {
                        if (taxInvoice != null) {
                            newTaxInvoice = OrderBuilder.findTaxInvoiceById(taxInvoice.clientId, orderDraft);
                        }
                    }
                    if (printReceipt) {
                        issueInvoiceThenPrint(activity, orderDraft, newTaxInvoice, needIssueInvoice, finishActivity);
                    } else {
                        // If both printReceipt and finishActivity are false, nothing more happens
                        // after a successful save.
                        if (finishActivity) {
                            view.reload();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLog.error(e);
                view.setInProgress(false);
                if (CommonHelper.isNetworkUnavailable(e)) {
                    DialogHelper2.showToastById(R.string.oc_error_network);
                } else {
                    DialogHelper2.showToastById(R.string.oc_label_something_went_wrong);
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @SuppressLint("MissingPermission")
    public void startQrCharge(Activity activity, boolean autoPrint, QRPayType payType) {
        qrPayType = payType;
        view.setInProgress(true);
        commitStagingCart(activity, () -> requestPermissionForQr(activity, autoPrint, payType), true, false);
    }

    /**
     * Fetches the member's account info and passes it to the view. Errors are ignored and leave
     * the view unchanged.
     */
    public void loadMemberInfo(long memberId) {
        memberInfoUseCase.setMemberId(memberId);
        memberInfoUseCase.executeWithUnsubscribe(new Subscriber<MemberAccountInfo>() {

            @Override
            public void onCompleted() {
                // no-op
            }

            @Override
            public void onError(Throwable e) {
                // no-op
            }

            @Override
            public void onNext(MemberAccountInfo memberInfo) {
                view.setMemberInfo(memberInfo);
            }
        }, true);
    }

    /**
     * Loads only locally stored tax data. Both values are kept for isVatEnabled and
     * getReceiptOption, even when the view is not updated because vatInfo is null.
     */
    public void loadVatInfo() {
        vatInfoUseCase.setLocalTaxesOnly(true);
        vatInfoUseCase.execute(new Subscriber<Pair2<TaxInfo, TaxStatus>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
                DialogHelper2.showToast(AppContextProvider.getString(R.string.oc_error_load_vat_info_failed));
            }

            @Override
            public void onNext(Pair2<TaxInfo, TaxStatus> pair) {
                vatSetting = pair.second;
                vatInfo = pair.first;
                if (vatInfo != null) {
                    view.showVatInfo(vatInfo, vatSetting);
                }
            }
        });
    }

    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    public void printReceipt(final String orderId, final OrderDraft order, final TaxInvoice taxInvoice, final String taxInvoiceUrl,
                             final boolean needIssueInvoice, final boolean finishActivity) {
        Logger2.INSTANCE.warnFormat("ChargePresenter", "start print receipt.");
        // Kept on the presenter because PrintReceiptSubscriber reads it when the print finishes.
        hasTaxInvoice = taxInvoice != null && needIssueInvoice;
        int paymentSequence = 0;
        if (order != null && !hasTaxInvoice) {
            // Assumes order.detail is non-null and has at least one payment. Otherwise this line
            // throws.
            OrderPayment orderPayment = order.detail.payments.get(0);
            paymentSequence = orderPayment != null ? orderPayment.sequence : 0;
            // Example: a non-owner with printLimit 3 and printingCount 3 stops here with the limit
            // error. The view reloads only if finishActivity is set.
            if (orderPayment != null && !isPrintAllowed(orderPayment.printingCount)) {
                view.showPrintLimitError();
                if (finishActivity) {
                    view.reload();
                }
                view.setInProgress(false);
                return;
            }
        }
        this.receiptPrinter.reset();
        // When the network is down, the printer is told to skip the charge step.
        this.receiptPrinter.setSkipCharge(!NetworkUtils2.isNetworkAvailable());
        this.receiptPrinter.setClientId(orderId);
        this.receiptPrinter.setTaxInvoiceUrl(taxInvoiceUrl);
        this.receiptPrinter.setOrder(order);
        // See getReceiptOption: 0 when VAT is off, otherwise 2 with an invoice and 1 without.
        int receiptOption = getReceiptOption(needIssueInvoice);
        this.receiptPrinter.setPrintType(receiptOption);
        this.receiptPrinter.setLanguage(OchaApp.getInstance().getLanguage());
        this.receiptPrinter.setCopyCount(paymentSequence);
        this.receiptPrinter.setIncludeTax(hasTaxInvoice);
        this.receiptPrinter.setPrintFunction(new PrintDensitySource(paymentSequence, 2));
        view.setInProgress(true);

        AppLog.info("ChargePresenter", "printReceipt params: orderId=" + orderId + ", hasTaxInvoice=" + hasTaxInvoice
                + ", taxInvoiceUrl=" + taxInvoiceUrl + ", needIssueInvoice=" + needIssueInvoice
                + ", finishActivity=" + finishActivity + ", receiptOption=" + receiptOption + ", paymentIndex=" + paymentSequence);
        this.receiptPrinter.executeWithUnsubscribe(new PrintReceiptSubscriber(this, orderId, order, taxInvoice, taxInvoiceUrl, needIssueInvoice, finishActivity), true);
    }

    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    public void printKitchenOrder(Activity activity, PresenterCallback callback, boolean printCache, CartGroup cartGroup,
                                  KitchenBatchPrintingResultData data) {
        view.setInProgress(true);
        kitchenPrintUseCase.setBatchResult(data);
        kitchenPrintUseCase.execute(new Subscriber<KitchenBatchPrintingResultData>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
                printKitchenFailure(activity, callback, printCache, cartGroup, data);
            }

            @Override
            public void onNext(KitchenBatchPrintingResultData data) {
                PrinterEvent printEvent = data == null ? null : data.getPrinterEvent();
                Logger2.debug("KitchenPrinter done print: %s... generate order", printEvent);
                if (printEvent != null && printEvent.getState() != PrinterEvent.PrinterState.PRINT_SUCCEED) {
                    printKitchenFailure(activity, callback, printCache, cartGroup, data);
                } else {
                    kitchenPrinted = true;
                    callback.onReady();
                }
            }
        });
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        // "0" is set as the charging payment cid before the use cases are released.
        setChargingPayment("0");
        receiptPrinter.unsubscribe();
        qrPrinter.unsubscribe();
        printSettingUseCase.unsubscribe();
        commitCartUseCase.unsubscribe();
        printUseCase.unsubscribe();
        kitchenPrinter.unsubscribe();
        kitchenPrinterOffline.unsubscribe();
        kitchenPrintUseCase.unsubscribe();
        newStagingCartUseCase.unsubscribe();
        shopSettingUseCase.unsubscribe();
        vatInfoUseCase.unsubscribe();
        createOrderUseCase.unsubscribe();
        orderUseCase.unsubscribe();
        hostOrderUseCase.unsubscribe();
        cashFlowUseCase = null;
        syncWithHostUseCase.unsubscribe();
        cartEventUseCase.unsubscribe();
        memberInfoUseCase.unsubscribe();
        paymentEventUseCase.unsubscribe();
        cartPairUseCase.unsubscribe();
        chargingPaymentUseCase.unsubscribe();
        cartListStore.unsubscribe();
        cartChangeCheckUseCase.unsubscribe();
        zendeVoController.unsubscribe();
        pendingOrderStore.unsubscribe();
        vatInvoiceUseCase.unsubscribe();
    }

    /**
     * Sets the cid and starts the use case right away. Every call starts it again.
     */
    public void setChargingPayment(String paymentCid) {
        chargingPaymentUseCase.setPaymentCid(paymentCid);
        chargingPaymentUseCase.start();
    }

    public void updateZendeVo(int screenType) {
        Logger2.INSTANCE.warnFormat("ChargePresenter", "zendeVoViewUpdate");
        zendeVoController.setScreen(screenType);
        zendeVoController.start();
    }

    @SuppressLint("MissingPermission")
    public void commitStagingCart(Activity activity, PresenterCallback callback, boolean printKitchen, boolean retryEnabled) {
        if (isCommitEnabled && this.stagingCart != null && this.stagingCart.dirty) {
            AppLog.debug("commitStagingCart");
            commitCartUseCase.setKeepAlive(true);
            commitCartUseCase.setCart(this.stagingCart);
            commitCartUseCase.execute(new Subscriber<CartGroup>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Logger2.error(e);
                    view.setInProgress(false);
                    if (e instanceof HostSvrConnectLostException) {
                        DialogHelper2.showError(e);
                    }
                }

                @SuppressLint("MissingPermission")
                @Override
                public void onNext(CartGroup cartGroup) {
                    // The staging cart is replaced by the saved primary cart, so later order steps
                    // read the saved version.
                    if (cartGroup != null && cartGroup.getPrimaryCart() != null) {
                        stagingCart.reset();
                        stagingCart.loadFrom(cartGroup.getPrimaryCart());
                    }
                    cartListStore.refreshCarts(Collections.singletonList(cartGroup.getPrimaryCart()));
                    // Kitchen tickets print at most once per charge. Once kitchenPrinted is true,
                    // the callback runs immediately.
                    if (printKitchen && !kitchenPrinted) {
                        PermissionUtils.requestBluetoothScan(activity, () -> {
                            printKitchenTicketsCallback(activity, callback, cartGroup, retryEnabled);
                            return null;
                        }, null);
                    } else {
                        callback.onReady();
                    }
                }
            });
        } else {
            if (printKitchen && !kitchenPrinted && this.cartPair != null) {
                // Wraps cartPair in a CartGroup so the same kitchen print path runs as after a
                // save.
                CartGroup cartGroup = new CartGroup(new ArrayList<>(), cartPair.first, cartPair.second);
                PermissionUtils.requestBluetoothScan(activity, () -> {
                    printKitchenTicketsCallback(activity, callback, cartGroup, retryEnabled);
                    return null;
                }, null);
            } else {
                callback.onReady();
            }
        }
    }

    public OrderMemberData createNewOrder(long memberId, BigDecimal redeemedMoney, long redeemedPoints) {
        // Ids start at 0. Total and redeemed points are set only for a positive amount, so zero or null
        // totals leave the defaults.
        Long l = 0l;
        currentOrder = new OrderMemberData(SessionState.getShopId(), memberId, l, l,
                "", OrderStatus.ORDER_STATUS_DEFAULT.id);
        if (redeemedMoney != null && redeemedMoney.compareTo(BigDecimal.ZERO) > 0) {
            currentOrder.setTotalAmount(redeemedMoney);
            currentOrder.setRedeemPoints(redeemedPoints);
        }
        // The order is kept in currentOrder, which showPromptPayQr reads, and handed to
        // pendingOrderStore.
        saveOrder(currentOrder);
        return currentOrder;
    }

    public void saveOrder(OrderMemberData order) {
        pendingOrderStore.setOrder(order);
        pendingOrderStore.start();
    }

    /**
     * Starts a normal charge. It saves the cart with kitchen printing and retry on, then creates
     * and pays the order in saveOrderAndCart. The progress set here is cleared by the charge
     * subscriber, a failed save, or the print path.
     */
    public void chargeOrder(Activity activity, BigDecimal tipAmount, BigDecimal moneyCollected, boolean printReceipt,
                            OrderPaymentType orderPaymentType, TaxInvoice taxInvoice, boolean needIssueInvoice, String remarks, boolean finishActivity, OrderMemberData member) {
        // Ignored while the view reports in progress, which prevents a second charge starting.
        if (view.isInProgress()) {
            return;
        }
        view.setInProgress(true);
        // The current originalCopy is stamped before saving, so a charge after a successful
        // invoice print is marked as a copy.
        if (taxInvoice != null) {
            taxInvoice.originalCopy = originalCopy;
        }

        commitStagingCart(activity, new PresenterCallback() {
            @Override
            public void onReady() {
                saveOrderAndCart(activity, tipAmount, moneyCollected, printReceipt, orderPaymentType, taxInvoice, needIssueInvoice, remarks, finishActivity, member);
            }
        }, true, true);
    }

    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    public void printThenFinish(Activity activity, OrderDraft order, TaxInvoice taxInvoice,
                                boolean needIssueInvoice, boolean printReceipt, boolean finishActivity) {
        if (view.isInProgress()) {
            return;
        }
        // Copies the points of the order's point payments onto the member data as its redeemed points
        // before the order is resubmitted.
        if (order.detail != null && order.hasEnabledMember()) {
            OrderMemberData memberData = order.detail.member;
            memberData.setRedeemPoints(order.detail.getTotalPoints());
        }
        // Without cartPair there are no kitchen carts to print, so the flow goes straight on to
        // finishCharge.
        if (cartPair == null || kitchenPrinted) {
            finishCharge(activity, order, taxInvoice, needIssueInvoice, printReceipt, finishActivity);
        } else {
            view.setInProgress(true);
            BasePrintTask kitchenPrintTask;
            if (OchaApp.getInstance().isHostMode()) {
                kitchenPrintTask = kitchenPrinterOffline;
            } else {
                kitchenPrintTask = kitchenPrinter;
            }
            kitchenPrintTask.clearPrintJobs();
            kitchenPrintTask.setRetryEnabled(true);
            kitchenPrintTask.setPrintComposer(new ReceiptSingleSource());
            kitchenPrintTask.setLabelComposer(new SingleReceiptPagesSource());
            kitchenPrintTask.setKitchenCart(cartPair.second);
            kitchenPrintTask.setCart(cartPair.first);

            // The first payment's receiptNumberV2 is passed to setPrinterName when the order has
            // any payments.
            if (order.detail != null) {
                List<OrderPayment> payments = order.detail.payments;
                if (payments != null && !payments.isEmpty()) {
                    OrderPayment payment = payments.get(0);
                    kitchenPrintTask.setPrinterName(payment.receiptNumberV2);
                }
            }

            kitchenPrintTask.executeWithUnsubscribe(new ProgressSubscriber2<KitchenBatchPrintingResultData>() {

                @Override
                public void onError(Throwable e) {
                    Logger2.error(e);
                    view.setInProgress(false);
                    showPrintFailureDialog(activity, order, taxInvoice, needIssueInvoice, printReceipt, finishActivity);
                }

                @Override
                public void onNext(KitchenBatchPrintingResultData data) {
                    view.setInProgress(false);
                    PrinterEvent printEvent = data == null ? null : data.getPrinterEvent();

                    // A null result, event or state counts as success, which sets kitchenPrinted
                    // before finishing.
                    if (printEvent != null && printEvent.getState() != null && printEvent.getState() != PrinterEvent.PrinterState.PRINT_SUCCEED) {
                        showKitchenPrintFailure(activity, data, order, taxInvoice, needIssueInvoice, printReceipt, finishActivity);
                    } else {
                        kitchenPrinted = true;
                        finishCharge(activity, order, taxInvoice, needIssueInvoice, printReceipt, finishActivity);
                    }
                }
            }, true);
        }
    }

    /**
     * Example: with VAT registered and enabled, needIssueInvoice true gives 2 and false gives 1.
     * Missing or disabled VAT data gives 0.
     */
    private int getReceiptOption(boolean needIssueInvoice) {
        if (!isVatEnabled()) {
            return 0; // no vat
        } else if (needIssueInvoice) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Decides what follows a failed kitchen print before the order step. Unless OchaApp reports an
     * expired session, the flow continues at once. Otherwise the dialog offers retry or skip, and
     * skip also continues the flow.
     */
    private void printKitchenFailure(Activity activity, PresenterCallback callback, boolean printCache,
                                     CartGroup cartGroup, KitchenBatchPrintingResultData data) {
        if (!OchaApp.getInstance().isSessionExpired()) {
            callback.onReady();
            return;
        }
        DialogHelper2.showKitchenPrintingErrorDialog(view.getContext(), null, data, new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View v) {
                // A retry with batch data outside host mode reruns only the failed jobs. Otherwise
                // every ticket prints again from cartGroup.
                if (data != null && !OchaApp.getInstance().isHostMode()) {
                    PermissionUtils.requestBluetoothScan(activity, () -> {
                        printKitchenOrder(activity, callback, printCache, cartGroup, data);
                        return null;
                    }, null);
                    return;
                }
                printKitchenTickets(activity, callback, cartGroup, printCache);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onReady();
            }
        });
    }

    private void printKitchenTicketsCallback(Activity activity, PresenterCallback callback, CartGroup cartGroup, boolean retryEnabled) {
        printKitchenTickets(activity, callback, cartGroup, retryEnabled);
    }

    private void showPromptPayQrCallback(Activity activity, boolean autoPrint, QRPayType payType) {
        showPromptPayQr(activity, autoPrint, payType);
    }

    /**
     * The QR prints only from inside the Bluetooth scan permission callback.
     */
    private void requestPermissionForQr(Activity activity, boolean autoPrint, QRPayType payType) {
        PermissionUtils.requestBluetoothScan(activity, () -> {
            showPromptPayQrCallback(activity, autoPrint, payType);
            return null;
        }, null);
    }

    /**
     * order.clientId is used as the order id, so order must be non-null here.
     */
    private void printReceiptCallback(OrderDraft order, TaxInvoice taxInvoice, String taxInvoiceUrl,
                                      boolean needIssueInvoice, boolean finishActivity) {
        printReceipt(order.clientId, order, taxInvoice, taxInvoiceUrl, needIssueInvoice, finishActivity);
    }

    /**
     * Receipt prints started from the invoice and order flows go through this permission request.
     * The retry listeners call printReceipt directly.
     */
    private void requestPrintPermission(Activity activity, OrderDraft order, TaxInvoice taxInvoice, String taxInvoiceUrl,
                                        boolean needIssueInvoice, boolean finishActivity) {
        PermissionUtils.requestBluetoothScan(activity, () -> {
            printReceiptCallback(order, taxInvoice, taxInvoiceUrl, needIssueInvoice, finishActivity);
            return null;
        }, null);
    }

    /**
     * Example: with printLimit 5 a non-owner can print at count 4 but not at count 5.
     */
    private boolean isPrintAllowed(int currentPrinted) {
        // Owners are never limited; a limit of 0 means no limit.
        return SessionState.getUserRole().isOwner() || printLimit == 0 || currentPrinted < printLimit;
    }

    @NonNull
    private Subscriber<NewOrderWithCartId> createChargeSubscriber(final Activity activity, final boolean printReceipt,
                                                                  final TaxInvoice taxInvoice, final boolean needIssueInvoice, final boolean finishActivity) {
        return new Subscriber<NewOrderWithCartId>() {

            @Override
            public void onCompleted() {

            }

            @SuppressLint("MissingPermission")
            @Override
            public void onNext(NewOrderWithCartId result) {
                OrderDraft orderDraft = result != null ? result.getOrder() : null;
                // emptyOrder means a result arrived with nothing uploaded. A null result is not
                // counted as empty and falls through to the later checks.
                boolean emptyOrder = result != null && result.getUploadedOrder() == null;

                // The order is shown and cash flow is recorded even when the upload turns out to
                // be empty.
                if (orderDraft != null) {
                    view.showOrder(orderDraft);
                    cashFlowUseCase.setOrder(orderDraft);
                    cashFlowUseCase.resubscribe(false);
                }

                if (emptyOrder) {
                    if (!NetworkUtils2.isNetworkAvailable()) {
                        DialogHelper2.showToastById(R.string.oc_error_network);
                    } else {
                        DialogHelper2.showToastById(R.string.oc_label_something_went_wrong);
                    }
                } else if (orderDraft != null && printReceipt) {
                    // With the feature available, the invoice is re-read from the saved order by
                    // clientId. With it unavailable, the given invoice receives the ids of the
                    // sequence-0 payment and the order, which issueInvoiceThenPrint then uses.
                    TaxInvoice newTaxInvoice = taxInvoice;
                    if (newTaxInvoice != null) {
                        if (CommonHelper.isFeatureAvailable()) {
                            newTaxInvoice = OrderBuilder.findTaxInvoiceById(taxInvoice.clientId, orderDraft);
                        } else if (CommonHelper.isFeatureUnavailable()) {
                            if (orderDraft.detail != null && (orderDraft.detail.payments != null) && !orderDraft.detail.payments.isEmpty()) {
                                OrderPayment payment = orderDraft.detail.findPaymentBySequence(0);
                                if (payment != null) {
                                    newTaxInvoice.orderPaymentId = payment.clientId;
                                    newTaxInvoice.orderId = orderDraft.clientId;
                                }
                            }
                        }
                    }
                    issueInvoiceThenPrint(activity, orderDraft, newTaxInvoice, needIssueInvoice, finishActivity);
                    // Returns with progress still set; the invoice or receipt print path clears it
                    // later.
                    return;
                }
                // If printReceipt is true but no order came back, the view is not reloaded and
                // only progress is cleared.
                if (!printReceipt) {
                    view.reload();
                }

                view.setInProgress(false);
            }

            @Override
            public void onError(Throwable e) {
                view.setInProgress(false);
                AppLog.error(e);
                if (CommonHelper.isNetworkUnavailable(e)) {
                    DialogHelper2.showToastById(R.string.oc_error_network);
                } else if (e instanceof HostSvrConnectLostException) {
                    DialogHelper2.showError(e);
                } else if (e instanceof HostErrorException &&
                        ((HostErrorException) e).getErrorCode() == 13) {
                    syncWithHostUseCase.setUploadFirst(false);
                    syncWithHostUseCase.resubscribe(true);
                    DialogHelper2.showOkDialogWithListener(view.getContext(), R.string.oc_error_data_outdated, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            view.reload();
                        }
                    });
                } else {
                    DialogHelper2.showToastById(R.string.oc_label_something_went_wrong);
                }
                view.setInProgress(false);
            }
        };
    }

    public int getPrintCount() {
        return printCount;
    }

    public boolean isVatEnabled() {
        // All four conditions must hold, so this stays false until loadVatInfo has delivered both
        // values.
        return vatInfo != null && vatInfo.vatRegistered && vatSetting != null && vatSetting.isTaxEnabled();
    }

    public void listenStagingCart() {
        // Keeps only the latest pair of carts. commitStagingCart, printThenFinish and
        // showPrintFailureDialog read it.
        cartPairUseCase.execute(new ProgressSubscriber2<Pair2<Cart, Cart>>() {
            @Override
            public void onNext(Pair2<Cart, Cart> data) {
                cartPair = data;
            }
        });
    }

    public void loadShopInfo() {
        // The printer counts as ready only with a non-empty connectionId, and only then is it
        // handed to printUseCase. Errors leave readiness unchanged.
        printSettingUseCase.executeWithUnsubscribe(new Subscriber<PrinterConfig>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(PrinterConfig config) {
                if ((config != null) && (!StringUtils.isEmpty(config.connectionId))) {
                    view.setPrinterReady(true);
                    printUseCase.setPrinter(config);
                } else {
                    view.setPrinterReady(false);
                }
            }
        }, true);
    }

    public void loadShopSettings() {
        shopSettingUseCase.executeWithUnsubscribe(new Subscriber<CompactSetting>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
            }

            @Override
            public void onNext(CompactSetting shopSetting) {
                if (shopSetting != null) {
                    final String roundingType = shopSetting.getShopSettingValue(ShopSettingField.ROUNDING_TYPE);
                    final String roundingInterval = shopSetting.getShopSettingValue(ShopSettingField.ROUNDING_INTERVAL);
                    view.setRoundingMode(roundingType, roundingInterval);
                    view.showPromptPay(shopSetting.getPromptPaySetting());
                    boolean isSupportAirPay = shopSetting.isFeatureEnabled(FeatureSettingField.FEATURE_SETTING_FIELD_AIRPAY_MERCHANT_LINKING.id);
                    // The Airpay settings list is sent only when the feature is enabled and
                    // shopSettings is non-null; otherwise the view gets null.
                    List airGroupList = isSupportAirPay ? ((shopSetting.shopSettings != null) ? shopSetting.getAirpayShopSettings() : null) : null;
                    view.showEPaymentMethods(airGroupList, isSupportAirPay);
                    view.setIssueBillAllowed(shopSetting.isPrintCartIssueBillEnabled());
                    // isPrintAllowed uses printLimit for both QR prints and receipt prints.
                    printLimit = shopSetting.getPrintTimesLimit();
                }
            }
        }, true);
    }

    /**
     * Watches cart events for the cart whose clientId equals orderId. It warns the view about a
     * disabled cart, a zero-weight item, or a total that differs from stagingCart.totalDisplay.
     */
    public void checkCartChanged(String orderId) {
        cartEventUseCase.execute(new Subscriber<CartEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(CartEvent event) {
                if (event == null || event.value == null) {
                    return;
                }

                // event.value is cast to a list of Cart. The scan ends at the first cart whose
                // clientId matches.
                for (Object item : (List) event.value) {
                    Cart cart = (Cart) item;
                    if (cart.clientId.equals(orderId)) {
                        if (!cart.enabled) {
                            view.showMessage(R.string.oc_label_no_item_checking);
                        } else if (cart.hasZeroWeightItem()) {
                            view.showMessage(R.string.oc_label_unweight_item_checking);
                        } else {
                            // compareTo ignores scale, so totals of 10.0 and 10.00 count as equal
                            // and show no message.
                            if (stagingCart.totalDisplay.compareTo(cart.totalPrice) != 0) {
                                view.showMessage(R.string.oc_label_cart_updated_from_another_device);
                            }
                            return;
                        }
                        break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
                DialogHelper2.showToast(ErrorMessages.getMessage(e));
            }
        });
    }

    /**
     * A status equal to STATUS_SUCCEEDED shows the order, and also the empty state for charge-page
     * events. Any other status passes its code and both messages to the view.
     */
    public void listenPaymentEvents() {
        paymentEventUseCase.execute(new ProgressSubscriber2<Pair<? extends EPaymentEvent, ? extends OrderDraft>>() {
            @Override
            public void onNext(Pair<? extends EPaymentEvent, ? extends OrderDraft> pair) {
                if (pair == null || pair.getFirst() == null) {
                    return;
                }

                if (pair.getFirst().value.getStatus() == OrderPaymentMethodStatus.STATUS_SUCCEEDED.id) {
                    view.showOrder(pair.getSecond());
                    if (pair.getFirst().purpose == EPaymentEvent.PurposeType.CHARGE_PAGE) {
                        view.showEmpty();
                    }
                } else {
                    view.showEPaymentFail(pair.getFirst().value.getStatus(), pair.getFirst().value.getMessage(), pair.getFirst().value.getMessageLocalize());
                }
            }
        });
    }

    public void clearMember() {
        printUseCase.start();
    }

    public void playChargeSound() {
        soundPlayer.play(OchaApp.getInstance().getApplicationContext(), R.raw.charge);
    }

    public void stopChargeSound() {
        soundPlayer.stop(OchaApp.getInstance().getApplicationContext(), R.raw.charge);
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public void setOriginalCopy(boolean originalCopy) {
        this.originalCopy = originalCopy;
    }

    public void stopListeningCart() {
        cartEventUseCase.unsubscribe();
    }

    /**
     * Pays the existing order again with printReceipt forced to true.
     */
    public void payAndPrint(Activity activity, OrderDraft order, TaxInvoice taxInvoice,
                            boolean needIssueInvoice, boolean finishActivity) {
        payOrder(activity, order, taxInvoice, needIssueInvoice, true, finishActivity);
    }

    /**
     * Only the first Boolean is used; it controls whether commitStagingCart saves.
     */
    public void listenOrderEnabled() {
        cartChangeCheckUseCase.execute(new ProgressSubscriber2<Pair2<Boolean, Boolean>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Pair2<Boolean, Boolean> data) {
                super.onNext(data);
                // data.first must be non-null, because booleanValue() is called on it.
                isCommitEnabled = data.first.booleanValue();
            }
        });
    }
    public void clearStagingCart() {
        newStagingCartUseCase.resubscribe(true);
    }

    /**
     * Continuation called once the cart save and any kitchen printing are done or skipped.
     */
    public interface PresenterCallback {
        void onReady();
    }
}
