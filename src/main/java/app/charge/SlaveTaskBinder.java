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
 * Static setters that inject tasks into ChargePresenter fields. The setter names do not match the
 * fields they fill, so check the field assigned rather than the method name.
 */
public final class SlaveTaskBinder {

    public static void setPresenter(ChargePresenter presenterObj, CreateOrderWithCartInHostServerTask implObj) {
        presenterObj.atomicOrderAndCartTask = implObj;
    }

    public static void setHelper(ChargePresenter presenterObj, CashFlowChargeTask implObj) {
        // Stores a CashFlowChargeTask in the orderCache field.
        presenterObj.orderCache = implObj;
    }

    public static void setTaskRouter(ChargePresenter presenterObj, CartChangeCheckTask implObj) {
        presenterObj.presenterTask = implObj;
    }

    public static void setTaskFactory(ChargePresenter presenterObj, IssueInvoiceTask implObj) {
        presenterObj.invoiceTask = implObj;
    }

    public static void setTaskLoader(ChargePresenter presenterObj, CartSplitTask implObj) {
        presenterObj.cartTask = implObj;
    }

    public static void setTaskStore(ChargePresenter presenterObj, CachedPrinterUseCase implObj) {
        // Stores a CachedPrinterUseCase in the shopInfoTask field.
        presenterObj.shopInfoTask = implObj;
    }

    public static void setTaskFilter(ChargePresenter presenterObj, LoadSettingTask implObj) {
        presenterObj.settingsTask = implObj;
    }

    public static void setTaskSorter(ChargePresenter presenterObj, TaxInfoLoader implObj) {
        presenterObj.vatInfoTask = implObj;
    }

    public static void setTaskNavigator(ChargePresenter presenterObj, CartEventUseCase implObj) {
        presenterObj.cartEventTask = implObj;
    }

    public static void setTaskMapper(ChargePresenter presenterObj, NewStagingCartTask implObj) {
        presenterObj.loadingTask = implObj;
    }

    public static void setTaskCallback(ChargePresenter presenterObj, PrinterPrintUseCase implObj) {
        // Stores a PrinterPrintUseCase in the deviceTask field.
        presenterObj.deviceTask = implObj;
    }

    public static void setTaskCache(ChargePresenter presenterObj, KitchenPrintTask implObj) {
        // KitchenPrintTask goes into localPrinterTask, not kitchenPrintTask.
        presenterObj.localPrinterTask = implObj;
    }

    public static void setTaskConfig(ChargePresenter presenterObj, OrderPrintTask implObj) {
        presenterObj.printReceiptTask = implObj;
    }

    public static void setTaskObserver(ChargePresenter presenterObj, KitchenFailedPrintingRetryTask implObj) {
        // The retry task, not KitchenPrintTask, is stored in kitchenPrintTask.
        presenterObj.kitchenPrintTask = implObj;
    }

    public static void setTaskListener(ChargePresenter presenterObj, KitchenPrintJob implObj) {
        // KitchenPrintJob is stored in remotePrinterTask.
        presenterObj.remotePrinterTask = implObj;
    }

    public static void setTaskDelegate(ChargePresenter presenterObj, PayRewardRule implObj) {
        // A PayRewardRule is held in the soundPlayer field.
        presenterObj.soundPlayer = implObj;
    }

    public static void setTaskCommand(ChargePresenter presenterObj, SyncWithHostTask implObj) {
        presenterObj.syncTask = implObj;
    }

    public static void setTaskPolicy(ChargePresenter presenterObj, CreateOrderWithCartTask implObj) {
        presenterObj.orderAndCartTask = implObj;
    }

    public static void setTaskValidator(ChargePresenter presenterObj, CreateOrderTask implObj) {
        presenterObj.orderTask = implObj;
    }
}
