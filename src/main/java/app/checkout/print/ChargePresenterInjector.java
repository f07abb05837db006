/*
 * Fills the task fields of a ChargePresenter in the same package by direct assignment, with one
 * static setter for each of its twenty tasks. The setters don't depend on each other, so their
 * call order doesn't matter, and calling one again replaces the task set earlier. Nothing is
 * checked. A null task leaves that field null, and the presenter runs into it only when it uses
 * that task.
 */
package app.checkout.print;

import app.cart.task.CartChangeCheckTask;
import app.cart.task.CartEventUseCase;
import app.cart.task.CartSaveTask;
import app.cart.task.OrderAndCartDBTask;
import app.cart.task.UpdateOrderBackgroundTask2;
import app.cart2.PrintBillTask;
import app.cashdrawer3.CashFlowChargeTask;
import app.di.factory.PrintDocumentUseCase;
import app.payment.checkout.CheckoutSummaryUseCase;
import app.payment.checkout.SplitPaymentTransactionUseCase;
import app.printing3.KitchenFailedPrintingRetryTask;
import app.printing3.KitchenPrintJob;
import app.printing3.KitchenPrintTask;
import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.TaxInfoLoader;
import com.ixtefen.android.ocha.presentation.view.activity.PayRewardRule;
import printer.bond.CachedPrinterUseCase;
import printer.bond.PrinterPrintUseCase;
import printing.IncrementReceiptCountTask;
import printing.PrintReceiptUseCase;

/**
 * Static setters that fill the package-visible task fields of the split payment ChargePresenter;
 * the DI component calls them before the presenter runs any task.
 */
public final class ChargePresenterInjector {

    public static void setPrinterLoader(ChargePresenter presenter, CachedPrinterUseCase task) {
        // The presenter argument must not be null: in this and every other setter, the assignment
        // throws NullPointerException on a null presenter.
        presenter.printerLoader = task;
    }

    public static void setSplitPaymentLoader(ChargePresenter presenter, SplitPaymentTransactionUseCase task) {
        presenter.splitPaymentLoader = task;
    }

    public static void setSummaryUseCase(ChargePresenter presenter, CheckoutSummaryUseCase task) {
        presenter.summaryUseCase = task;
    }

    /**
     * The field is named paymentUseCase but is typed OrderAndCartDBTask, so the DI component must
     * supply that task type here.
     */
    public static void setPaymentUseCase(ChargePresenter presenter, OrderAndCartDBTask task) {
        presenter.paymentUseCase = task;
    }

    public static void setPrintJob(ChargePresenter presenter, PrintBillTask task) {
        presenter.printJob = task;
    }

    public static void setPrintReceiptUseCase(ChargePresenter presenter, PrintReceiptUseCase task) {
        presenter.printReceiptUseCase = task;
    }

    public static void setPrinterStatus(ChargePresenter presenter, PrinterPrintUseCase task) {
        presenter.printerStatus = task;
    }

    /**
     * legacyPrinter takes a KitchenPrintTask and primaryPrinter a KitchenPrintJob. Because the
     * types differ, passing one setter the other's task fails at compile time.
     */
    public static void setLegacyPrinter(ChargePresenter presenter, KitchenPrintTask task) {
        presenter.legacyPrinter = task;
    }

    public static void setPrimaryPrinter(ChargePresenter presenter, KitchenPrintJob task) {
        presenter.primaryPrinter = task;
    }

    public static void setReceiptCountUseCase(ChargePresenter presenter, IncrementReceiptCountTask task) {
        presenter.receiptCountUseCase = task;
    }

    /**
     * The retry task is a separate field from both kitchen printers, so it must be set as well for
     * failed kitchen prints to be retried through it.
     */
    public static void setKitchenRetryUseCase(ChargePresenter presenter, KitchenFailedPrintingRetryTask task) {
        presenter.kitchenRetryUseCase = task;
    }

    public static void setShopSettingLoader(ChargePresenter presenter, LoadSettingTask task) {
        presenter.shopSettingLoader = task;
    }

    public static void setVatLoader(ChargePresenter presenter, TaxInfoLoader task) {
        presenter.vatLoader = task;
    }

    public static void setOrderRecord(ChargePresenter presenter, UpdateOrderBackgroundTask2 task) {
        presenter.orderRecord = task;
    }

    public static void setCashFlowTask(ChargePresenter presenter, CashFlowChargeTask task) {
        presenter.cashFlowTask = task;
    }

    public static void setPrintingLogSaver(ChargePresenter presenter, PrintDocumentUseCase task) {
        presenter.printingLogSaver = task;
    }

    public static void setCartEvents(ChargePresenter presenter, CartEventUseCase task) {
        presenter.cartEvents = task;
    }

    /**
     * soundPlayer is typed PayRewardRule. The field name and type are used as the presenter
     * declares them.
     */
    public static void setSoundPlayer(ChargePresenter presenter, PayRewardRule task) {
        presenter.soundPlayer = task;
    }

    public static void setCartChangeCheckTask(ChargePresenter presenter, CartChangeCheckTask task) {
        presenter.cartChangeCheckTask = task;
    }

    public static void setCartSaveTask(ChargePresenter presenter, CartSaveTask task) {
        presenter.cartSaveTask = task;
    }
}
