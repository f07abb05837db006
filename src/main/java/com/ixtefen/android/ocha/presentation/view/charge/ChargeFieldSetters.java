/*
 * Assigns collaborators onto a ChargePresenter from outside it: each of the 27 static methods
 * takes the target presenter and one value and writes that value into one field, with no check,
 * copy or return value. Every parameter type is distinct, so the compiler rejects a dependency
 * handed to the wrong setter. Every setter writes a different field, so they can be called in any
 * order. Nothing here tracks whether all fields were filled, and a setter that is never called
 * leaves its field at whatever the presenter already held.
 */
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
 * Static setters that assign one dependency each onto a ChargePresenter's fields. Each setter is
 * named after the field it sets.
 */
public final class ChargeFieldSetters {

    /**
     * This is a direct field write, so createOrderUseCase must stay visible to this package;
     * making it private in ChargePresenter would break this setter. A null value is stored as is.
     */
    public static void setCreateOrderUseCase(ChargePresenter target,
                                       CreateOrderTask value) {
        target.createOrderUseCase = value;
    }

    /**
     * createOrderUseCase, hostOrderUseCase and orderUseCase hold three different types, so each
     * can be set only through its own setter.
     */
    public static void setHostOrderUseCase(ChargePresenter target,
                                       CreateOrderWithCartInHostServerTask value) {
        target.hostOrderUseCase = value;
    }

    public static void setCashFlowUseCase(ChargePresenter target,
                                       CashFlowChargeTask value) {
        target.cashFlowUseCase = value;
    }

    public static void setCommitCartUseCase(ChargePresenter target,
                                     CartSaveTask value) {
        target.commitCartUseCase = value;
    }

    public static void setCartChangeCheckUseCase(ChargePresenter target,
                                        CartChangeCheckTask value) {
        target.cartChangeCheckUseCase = value;
    }

    /**
     * A second call replaces the stored instance; the earlier one is simply dropped and is not
     * released or closed here.
     */
    public static void setPendingOrderStore(ChargePresenter target,
                                        PendingOrderStore value) {
        target.pendingOrderStore = value;
    }

    public static void setCartListStore(ChargePresenter target,
                                       CartListUsecase value) {
        target.cartListStore = value;
    }

    public static void setZendeVoController(ChargePresenter target,
                                         ZendeVoController value) {
        target.zendeVoController = value;
    }

    public static void setVatInvoiceUseCase(ChargePresenter target,
                                         IssueInvoiceTask value) {
        target.vatInvoiceUseCase = value;
    }

    public static void setCartPairUseCase(ChargePresenter target,
                                          CartSplitTask value) {
        target.cartPairUseCase = value;
    }

    /**
     * printSettingUseCase and printUseCase take different printer types, CachedPrinterUseCase and
     * PrinterPrintUseCase, so keep them apart when wiring.
     */
    public static void setPrintSettingUseCase(ChargePresenter target,
                                          CachedPrinterUseCase value) {
        target.printSettingUseCase = value;
    }

    public static void setMemberInfoUseCase(ChargePresenter target,
                                           MembershipByIdTask value) {
        target.memberInfoUseCase = value;
    }

    public static void setShopSettingUseCase(ChargePresenter target,
                                          LoadSettingTask value) {
        target.shopSettingUseCase = value;
    }

    /**
     * vatInfoUseCase receives a TaxInfoLoader, while vatInvoiceUseCase above receives an
     * IssueInvoiceTask.
     */
    public static void setVatInfoUseCase(ChargePresenter target,
                                        TaxInfoLoader value) {
        target.vatInfoUseCase = value;
    }

    /**
     * cartEventUseCase and paymentEventUseCase are set by separate calls, and nothing here links
     * or subscribes them to each other.
     */
    public static void setCartEventUseCase(ChargePresenter target,
                                         CartEventUseCase value) {
        target.cartEventUseCase = value;
    }

    public static void setPaymentEventUseCase(ChargePresenter target,
                                        PaymentEventStreamUseCase value) {
        target.paymentEventUseCase = value;
    }

    public static void setNewStagingCartUseCase(ChargePresenter target,
                                      NewStagingCartTask value) {
        target.newStagingCartUseCase = value;
    }

    public static void setPrintUseCase(ChargePresenter target,
                                       PrinterPrintUseCase value) {
        target.printUseCase = value;
    }

    /**
     * qrPrinter holds a PrintBillTask, not one of the printing3 types used by the kitchen setters
     * below.
     */
    public static void setQrPrinter(ChargePresenter target,
                                          PrintBillTask value) {
        target.qrPrinter = value;
    }

    /**
     * Three kitchen fields are filled separately: kitchenPrinter takes a KitchenPrintTask,
     * kitchenPrintUseCase takes a KitchenFailedPrintingRetryTask and kitchenPrinterOffline takes a
     * KitchenPrintJob.
     */
    public static void setKitchenPrinter(ChargePresenter target,
                                          KitchenPrintTask value) {
        target.kitchenPrinter = value;
    }

    public static void setReceiptPrinter(ChargePresenter target,
                                      OrderPrintTask value) {
        target.receiptPrinter = value;
    }

    public static void setKitchenPrintUseCase(ChargePresenter target,
                                         KitchenFailedPrintingRetryTask value) {
        target.kitchenPrintUseCase = value;
    }

    public static void setKitchenPrinterOffline(ChargePresenter target,
                                        KitchenPrintJob value) {
        target.kitchenPrinterOffline = value;
    }

    /**
     * The field name and the parameter type differ here: soundPlayer holds a PayRewardRule.
     */
    public static void setSoundPlayer(ChargePresenter target,
                                           PayRewardRule value) {
        target.soundPlayer = value;
    }

    public static void setSyncWithHostUseCase(ChargePresenter target,
                                     SyncWithHostTask value) {
        target.syncWithHostUseCase = value;
    }

    /**
     * chargingPaymentUseCase and paymentEventUseCase are separate fields with separate types, and
     * setting one leaves the other untouched.
     */
    public static void setChargingPaymentUseCase(ChargePresenter target,
                                       SetChargingPaymentUseCase value) {
        target.chargingPaymentUseCase = value;
    }

    /**
     * orderUseCase is set independently of createOrderUseCase, so wiring code that needs both must
     * call both setters.
     */
    public static void setOrderUseCase(ChargePresenter target,
                                       CreateOrderWithCartTask value) {
        target.orderUseCase = value;
    }
}
