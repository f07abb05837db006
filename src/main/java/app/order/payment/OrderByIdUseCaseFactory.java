/*
 * Builds an OrderByIdUseCase, passing the order store, executor and scheduler provider straight to
 * its constructor.
 */
package app.order.payment;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.order.OrderDataStore;

public final class OrderByIdUseCaseFactory {
    public static OrderByIdUseCase create(final OrderDataStore repository,
        final BackgroundExecutor executor,
        final SchedulerProvider schedulerProvider) {
      return new OrderByIdUseCase(repository, executor, schedulerProvider);
    }
  }
