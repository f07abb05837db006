/*
 * Static factory that exposes ItemsByQueryLoader's protected constructor outside app.stock2,
 * forwarding the executor, scheduler provider and payment API unchanged.
 */
package app.stock2;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.payment.PaymentApi;
import javax.inject.Provider;

public final class ItemsByQueryLoaderFactory {

    public static ItemsByQueryLoader create(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, PaymentApi repository) {
        return new ItemsByQueryLoader(backgroundExecutor, schedulerProvider, repository);
    }
}
