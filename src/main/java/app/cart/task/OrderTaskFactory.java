/*
 * Creates a CalculateCartItemsTask from an event bus, the executors, the tax settings use case and
 * the staging-cart observer, handing each argument to its constructor in the same order.
 */
package app.cart.task;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.order.task.TaxSettingUseCase;

import javax.inject.Provider;

public final class OrderTaskFactory {
  public static CalculateCartItemsTask create(
      EventBus eventBus,
      BackgroundExecutor backgroundExecutor,
      SchedulerProvider schedulerProvider,
      TaxSettingUseCase taxRepo,
      ObserveStagingCartUsecase observeDataStore
  ) {
    return new CalculateCartItemsTask(eventBus, backgroundExecutor, schedulerProvider, taxRepo, observeDataStore);
  }
}
