/*
 * Builds an OrderSyncUseCase from the order store, executor and scheduler provider.
 */
package app.order.payment;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.order.OrderDataStore;

public final class OrderSyncFactory {
    public static OrderSyncUseCase create(final OrderDataStore repository, final BackgroundExecutor executor, final SchedulerProvider schedulerProvider) {
      return new OrderSyncUseCase(repository, executor, schedulerProvider);
    }
  }
