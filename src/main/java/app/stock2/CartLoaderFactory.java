/*
 * Static factory that builds an UpdateIngredientStockUseCase from the executor, scheduler
 * provider, event bus, cash drawer API and payment API, passing them straight to its constructor
 * in the same order.
 */
package app.stock2;

import app.cashdrawer.api.CashDrawerApi;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.payment.PaymentApi;
import javax.inject.Provider;

public final class CartLoaderFactory {

    public static UpdateIngredientStockUseCase create(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, EventBus eventBus, CashDrawerApi cashDrawerApi, PaymentApi repository) {
        return new UpdateIngredientStockUseCase(backgroundExecutor, schedulerProvider, eventBus, cashDrawerApi, repository);
    }
}
