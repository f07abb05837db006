/*
 * Static factory for ItemStockStatusUseCase. Its parameters end with the event bus after the
 * payment API, and it forwards them in that same order.
 */
package app.stock2;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.payment.PaymentApi;
import javax.inject.Provider;

public final class StockLoaderFactory {

    public static ItemStockStatusUseCase create(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, PaymentApi repository, EventBus eventBus) {
        return new ItemStockStatusUseCase(backgroundExecutor, schedulerProvider, repository, eventBus);
    }
}
