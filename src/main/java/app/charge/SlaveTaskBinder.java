/*
 * Fills ChargePresenter's task fields from outside the presenter. Each static method takes the
 * presenter and one task or use case and assigns it to one field, storing the reference as passed,
 * with no checks. A field set here holds whatever was given, including null, and a later call for
 * the same field replaces the earlier value. Several fields take related types, so the right
 * setter matters: order creation alone, order with cart, and order with cart on the host server
 * each have their own field, as do local and remote kitchen printing.
 */
package app.charge;

import com.ixtefen.android.ocha.presentation.view.activity.PayRewardRule;

import app.cart.task.CartChangeCheckTask;
import app.cart.task.CartEventUseCase;
import app.cart.task.CartSplitTask;
import app.cart.task.CreateOrderTask;
import app.cart.task.CreateOrderWithCartInHostServerTask;
import app.cart.task.CreateOrderWithCartTask;

import app.cashdrawer3.CashFlowChargeTask;

import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.TaxInfoLoader;

import app.order.task.IssueInvoiceTask;

import app.printing.NewStagingCartTask;

import app.printing3.KitchenFailedPrintingRetryTask;
import app.printing3.KitchenPrintJob;
import app.printing3.KitchenPrintTask;

import com.ixtefen.android.ocha.domain.interactor.slave.task.SyncWithHostTask;

import printer.bond.CachedPrinterUseCase;
import printer.bond.PrinterPrintUseCase;

import printing.OrderPrintTask;

/**
 * Static setters that inject tasks into ChargePresenter fields.
 */
public final class SlaveTaskBinder {

    /**
     * Host-server order-and-cart creation goes into atomicOrderAndCartTask, a field separate from
     * orderAndCartTask set by setOrderAndCartTask.
     */
    public static void setAtomicOrderAndCartTask(ChargePresenter presenterObj, CreateOrderWithCartInHostServerTask implObj) {
        presenterObj.atomicOrderAndCartTask = implObj;
    }

    public static void setCashFlowTask(ChargePresenter presenterObj, CashFlowChargeTask implObj) {
        // Stores a CashFlowChargeTask in the cashFlowTask field.
        presenterObj.cashFlowTask = implObj;
    }

    public static void setCartChangeCheckTask(ChargePresenter presenterObj, CartChangeCheckTask implObj) {
        presenterObj.cartChangeCheckTask = implObj;
    }

    public static void setInvoiceTask(ChargePresenter presenterObj, IssueInvoiceTask implObj) {
        presenterObj.invoiceTask = implObj;
    }

    /**
     * The field named cartTask receives a CartSplitTask, not a general cart task.
     */
    public static void setCartTask(ChargePresenter presenterObj, CartSplitTask implObj) {
        presenterObj.cartTask = implObj;
    }

    public static void setCachedPrinterTask(ChargePresenter presenterObj, CachedPrinterUseCase implObj) {
        // Stores a CachedPrinterUseCase in the cachedPrinterTask field.
        presenterObj.cachedPrinterTask = implObj;
    }

    public static void setSettingsTask(ChargePresenter presenterObj, LoadSettingTask implObj) {
        presenterObj.settingsTask = implObj;
    }

    public static void setVatInfoTask(ChargePresenter presenterObj, TaxInfoLoader implObj) {
        presenterObj.vatInfoTask = implObj;
    }

    public static void setCartEventTask(ChargePresenter presenterObj, CartEventUseCase implObj) {
        presenterObj.cartEventTask = implObj;
    }

    public static void setStagingCartTask(ChargePresenter presenterObj, NewStagingCartTask implObj) {
        presenterObj.stagingCartTask = implObj;
    }

    /**
     * deviceTask receives the PrinterPrintUseCase, separate from the CachedPrinterUseCase stored
     * by setCachedPrinterTask.
     */
    public static void setDeviceTask(ChargePresenter presenterObj, PrinterPrintUseCase implObj) {
        presenterObj.deviceTask = implObj;
    }

    public static void setLocalPrinterTask(ChargePresenter presenterObj, KitchenPrintTask implObj) {
        // KitchenPrintTask goes into localPrinterTask.
        presenterObj.localPrinterTask = implObj;
    }

    public static void setPrintReceiptTask(ChargePresenter presenterObj, OrderPrintTask implObj) {
        presenterObj.printReceiptTask = implObj;
    }

    /**
     * The retry task for failed kitchen prints lives in its own field, apart from both kitchen
     * print fields.
     */
    public static void setKitchenRetryTask(ChargePresenter presenterObj, KitchenFailedPrintingRetryTask implObj) {
        presenterObj.kitchenRetryTask = implObj;
    }

    /**
     * Remote printing takes a KitchenPrintJob, while setLocalPrinterTask takes a KitchenPrintTask;
     * the two fields are not interchangeable.
     */
    public static void setRemotePrinterTask(ChargePresenter presenterObj, KitchenPrintJob implObj) {
        presenterObj.remotePrinterTask = implObj;
    }

    /**
     * soundPlayer is typed as PayRewardRule, so this is the only way it is filled here.
     */
    public static void setSoundPlayer(ChargePresenter presenterObj, PayRewardRule implObj) {
        presenterObj.soundPlayer = implObj;
    }

    public static void setSyncTask(ChargePresenter presenterObj, SyncWithHostTask implObj) {
        presenterObj.syncTask = implObj;
    }

    public static void setOrderAndCartTask(ChargePresenter presenterObj, CreateOrderWithCartTask implObj) {
        presenterObj.orderAndCartTask = implObj;
    }

    /**
     * Plain order creation without a cart, kept apart from orderAndCartTask and
     * atomicOrderAndCartTask.
     */
    public static void setOrderTask(ChargePresenter presenterObj, CreateOrderTask implObj) {
        presenterObj.orderTask = implObj;
    }
}
