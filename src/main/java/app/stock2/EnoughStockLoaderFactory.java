/*
 * Static factory that gives code outside app.stock2 access to EnoughStockLoader's protected
 * constructor, forwarding its three arguments unchanged.
 */
package app.stock2;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.payment.PaymentApi;
import javax.inject.Provider;

public final class EnoughStockLoaderFactory {

    public static EnoughStockLoader create(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, PaymentApi repository) {
        return new EnoughStockLoader(backgroundExecutor, schedulerProvider, repository);
    }
}
