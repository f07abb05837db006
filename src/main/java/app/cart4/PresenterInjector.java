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

    /**
     * The field names do not follow the injected types: a cart submit task goes into cartRepo and
     * print tasks into the receipt, event and printer fields.
     */
    public static void injectUseCase(PrinterPresenter presenter, CartSubmitTask useCase) {
        presenter.cartRepo = useCase;
    }

    public static void injectDiscountUseCase(PrinterPresenter presenter, CartListUsecase useCase) {
        presenter.orderRepo = useCase;
    }

    public static void injectPriceUseCase(PrinterPresenter presenter, KitchenPrintTask task) {
        presenter.receiptRepo = task;
    }

    public static void injectItemUseCase(PrinterPresenter presenter, KitchenFailedPrintingRetryTask task) {
        presenter.eventRepo = task;
    }

    public static void injectSubscriptionUseCase(PrinterPresenter presenter, KitchenPrintJob job) {
        presenter.printerRepo = job;
    }
}
