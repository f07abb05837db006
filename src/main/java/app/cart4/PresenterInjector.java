/*
 * Static setters that write the submit, cart list and kitchen printing dependencies straight into
 * PrinterPresenter's package-private fields. No setter checks for null or for an earlier value, so
 * a later call simply replaces what an earlier one set.
 */
package app.cart4;

import app.cart.task.CartListUsecase;
import app.cart.task.CartSubmitTask;
import app.printing3.KitchenFailedPrintingRetryTask;
import app.printing3.KitchenPrintJob;
import app.printing3.KitchenPrintTask;

/**
 * Injects the dependencies into {@link PrinterPresenter}.
 */
public final class PresenterInjector {

    public static void injectCartSubmitTask(PrinterPresenter presenter, CartSubmitTask useCase) {
        presenter.cartSubmitTask = useCase;
    }

    public static void injectCartListTask(PrinterPresenter presenter, CartListUsecase useCase) {
        presenter.cartListTask = useCase;
    }

    /**
     * The print task, the retry task and the print job are set separately, and each setter touches
     * only its own field.
     */
    public static void injectKitchenPrintTask(PrinterPresenter presenter, KitchenPrintTask task) {
        presenter.kitchenPrintTask = task;
    }

    public static void injectKitchenRetryTask(PrinterPresenter presenter, KitchenFailedPrintingRetryTask task) {
        presenter.kitchenRetryTask = task;
    }

    public static void injectKitchenPrintJob(PrinterPresenter presenter, KitchenPrintJob job) {
        presenter.kitchenPrintJob = job;
    }
}
