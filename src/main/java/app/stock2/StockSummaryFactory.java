/*
 * Static factory that exposes StockSummaryLoader's protected constructor, forwarding the executor,
 * scheduler provider and payment API unchanged.
 */
package app.stock2;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.payment.PaymentApi;
import javax.inject.Provider;

public final class StockSummaryFactory {

    public static StockSummaryLoader create(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, PaymentApi repository) {
        return new StockSummaryLoader(backgroundExecutor, schedulerProvider, repository);
    }
}
