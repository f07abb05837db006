package com.ixtefen.android.ocha.presentation.view.charge;

import com.ixtefen.android.ocha.presentation.view.activity.PayRewardRule;

import app.membership.query.MembershipByIdTask;

import printer.bond.CachedPrinterUseCase;
import printer.bond.PrinterPrintUseCase;

import com.ixtefen.android.ocha.domain.interactor.slave.task.SyncWithHostTask;

import app.printing.NewStagingCartTask;

import app.order.payment.PaymentEventStreamUseCase;
import app.order.payment.SetChargingPaymentUseCase;

import printing.OrderPrintTask;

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

import app.cashdrawer3.CashFlowChargeTask;

import zendevo.PendingOrderStore;
import zendevo.ZendeVoController;

import app.printing3.KitchenFailedPrintingRetryTask;
import app.printing3.KitchenPrintJob;
import app.printing3.KitchenPrintTask;

/**
 * Static setters that assign one dependency each onto a ChargePresenter's fields. Setter names do
 * not match the field or the type they set, so pick a setter by its parameter type, not its name.
 */
public final class ChargeFieldSetters {

    /**
     * Each setter writes the value as given, null included, and overwrites any earlier value;
     * nothing here checks order or repetition.
     */
    public static void setPaymentState(ChargePresenter target,
                                       CreateOrderTask value) {
        target.createOrderUseCase = value;
    }

    public static void setCashierState(ChargePresenter target,
                                       CreateOrderWithCartInHostServerTask value) {
        target.hostOrderUseCase = value;
    }

    public static void setChargeAmount(ChargePresenter target,
                                       CashFlowChargeTask value) {
        target.cashFlowUseCase = value;
    }

    public static void setChargeFlow(ChargePresenter target,
                                     CartSaveTask value) {
        target.commitCartUseCase = value;
    }

    public static void setChargeDisplay(ChargePresenter target,
                                        CartChangeCheckTask value) {
        target.cartChangeCheckUseCase = value;
    }

    public static void setChargeHandler(ChargePresenter target,
                                        PendingOrderStore value) {
        target.pendingOrderStore = value;
    }

    public static void setChargeTarget(ChargePresenter target,
                                       CartListUsecase value) {
        target.cartListStore = value;
    }

    public static void setChargeCallback(ChargePresenter target,
                                         ZendeVoController value) {
        target.zendeVoController = value;
    }

    public static void setChargeListener(ChargePresenter target,
                                         IssueInvoiceTask value) {
        target.vatInvoiceUseCase = value;
    }

    public static void setChargeValidator(ChargePresenter target,
                                          CartSplitTask value) {
        target.cartPairUseCase = value;
    }

    public static void setChargeFormatter(ChargePresenter target,
                                          CachedPrinterUseCase value) {
        target.printSettingUseCase = value;
    }

    public static void setChargeRepository(ChargePresenter target,
                                           MembershipByIdTask value) {
        target.memberInfoUseCase = value;
    }

    public static void setChargeNavigator(ChargePresenter target,
                                          LoadSettingTask value) {
        target.shopSettingUseCase = value;
    }

    public static void setChargeTracker(ChargePresenter target,
                                        TaxInfoLoader value) {
        target.vatInfoUseCase = value;
    }

    public static void setChargeReceiver(ChargePresenter target,
                                         CartEventUseCase value) {
        target.cartEventUseCase = value;
    }

    public static void setChargeSession(ChargePresenter target,
                                        PaymentEventStreamUseCase value) {
        target.paymentEventUseCase = value;
    }

    public static void setChargeStore(ChargePresenter target,
                                      NewStagingCartTask value) {
        target.newStagingCartUseCase = value;
    }

    public static void setChargeConfig(ChargePresenter target,
                                       PrinterPrintUseCase value) {
        target.printUseCase = value;
    }

    public static void setChargePresenter(ChargePresenter target,
                                          PrintBillTask value) {
        target.qrPrinter = value;
    }

    public static void setChargeViewModel(ChargePresenter target,
                                          KitchenPrintTask value) {
        target.kitchenPrinter = value;
    }

    public static void setChargeModel(ChargePresenter target,
                                      OrderPrintTask value) {
        target.receiptPrinter = value;
    }

    public static void setChargeObserver(ChargePresenter target,
                                         KitchenFailedPrintingRetryTask value) {
        target.kitchenPrintUseCase = value;
    }

    public static void setChargeAdapter(ChargePresenter target,
                                        KitchenPrintJob value) {
        target.kitchenPrinterOffline = value;
    }

    public static void setChargeController(ChargePresenter target,
                                           PayRewardRule value) {
        // PayRewardRule is held in soundPlayer.
        target.soundPlayer = value;
    }

    public static void setChargeTask(ChargePresenter target,
                                     SyncWithHostTask value) {
        target.syncWithHostUseCase = value;
    }

    public static void setChargeResult(ChargePresenter target,
                                       SetChargingPaymentUseCase value) {
        target.chargingPaymentUseCase = value;
    }

    public static void setChargeStatus(ChargePresenter target,
                                       CreateOrderWithCartTask value) {
        target.orderUseCase = value;
    }
}
