/*
 * Static factory that constructs an IngredientListUseCase, handing the executor, scheduler
 * provider and payment API to its constructor unchanged and in order.
 */
package app.stock2;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.payment.PaymentApi;
import javax.inject.Provider;

public final class IngredientListUseCaseFactory {

    public static IngredientListUseCase create(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, PaymentApi repository) {
        return new IngredientListUseCase(backgroundExecutor, schedulerProvider, repository);
    }
}
