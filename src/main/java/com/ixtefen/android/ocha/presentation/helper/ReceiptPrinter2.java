/*
 * Sets up and runs kitchen print batches on one of two print tasks, chosen by whether the app is
 * in host mode. Each run resets the chosen task, gives it the current and previous carts and three
 * stream composers, then executes it with the caller's subscriber. The two tasks are held for the
 * object's lifetime and both are unsubscribed on release.
 */
package com.ixtefen.android.ocha.presentation.helper;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.presentation.app.OchaApp;

import app.printing2.PrinterJob;
import app.printing3.BasePrintTask;
import app.printing3.KitchenBatchPrintingResultData;
import app.printing3.KitchenPrintJob;
import app.printing3.KitchenPrintTask;

import java.io.InputStream;
import java.util.List;

public class ReceiptPrinter2 {

    /**
     * Used when the app is not in host mode.
     */
    private final KitchenPrintTask printer;
    /**
     * Used in host mode. Both fields are returned as BasePrintTask from activePrinter.
     */
    private final KitchenPrintJob alternatePrinter;

    public ReceiptPrinter2(KitchenPrintTask printer, KitchenPrintJob alternatePrinter) {
        this.printer = printer;
        this.alternatePrinter = alternatePrinter;
    }

    /**
     * The task object is reused across batches, so clearPrintJobs must run before the new carts
     * and composers are set, or jobs from the previous batch would remain. The three composers
     * cover a single stream, a page list and a multi-page list.
     */
    private BasePrintTask buildPrintJob(Cart cart,
                                        Cart prevCart,
                                        rx.functions.Func2<PrinterJob, Printer, InputStream> singleSource,
                                        rx.functions.Func2<PrinterJob, Printer, List<InputStream>> singlePageSource,
                                        rx.functions.Func2<PrinterJob, Printer, List<InputStream>> multiPageSource) {
        final BasePrintTask printTask = this.activePrinter();
        printTask.clearPrintJobs();
        printTask.setCart(cart);
        // The previous cart is stored as the kitchen cart next to the current one.
        printTask.setKitchenCart(prevCart);

        printTask.setPrintComposer(singleSource);
        printTask.setLabelComposer(singlePageSource);
        printTask.setMultiPageSource(multiPageSource);

        return printTask;
    }

    public void printWithOptions(Cart cart,
                                 Cart prevCart,
                                 boolean isPrintIngredient,
                                 rx.functions.Func2<PrinterJob, Printer, InputStream> singleSource,
                                 rx.functions.Func2<PrinterJob, Printer, List<InputStream>> singlePageSource,
                                 rx.functions.Func2<PrinterJob, Printer, List<InputStream>> multiPageSource,
                                 rx.Subscriber<KitchenBatchPrintingResultData> subscriber) {
        BasePrintTask task = buildPrintJob(cart, prevCart, singleSource, singlePageSource, multiPageSource);
        // The ingredient-printing flag is passed as the task's retry setting, and it must be set
        // before execute starts the batch.
        task.setRetryEnabled(isPrintIngredient);
        task.execute(subscriber);
    }

    /**
     * Checked on every call, so a change in host mode takes effect on the next print.
     */
    public BasePrintTask activePrinter() {
        if (OchaApp.getInstance().isHostMode()) {
            return alternatePrinter;
        }
        return printer;
    }

    /**
     * Unsubscribes both tasks, whichever one was used.
     */
    public void release() {
        printer.unsubscribe();
        alternatePrinter.unsubscribe();
    }

    public void printReceipt(Cart cart,
                             Cart prevCart,
                             boolean isPrintIngredient,
                             rx.Subscriber<KitchenBatchPrintingResultData> subscriber) {
        // Uses the default composers: ReceiptSingleSource, SingleReceiptPagesSource and
        // MultiPageReceiptSource.
        this.printWithOptions(cart,
                prevCart,
                isPrintIngredient,
                new ReceiptSingleSource(),
                new SingleReceiptPagesSource(),
                new MultiPageReceiptSource(),
                subscriber);
    }
}
