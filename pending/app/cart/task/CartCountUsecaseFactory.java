package app.cart.task;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.order.datastore.OrderDataStore;

/**
 * Creates a new CartCountUsecase on every call, with no caching.
 */
public final class CartCountUsecaseFactory implements lj.a_2 {
  public static CartCountUsecase create(OrderDataStore orderDataStore, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
    return new CartCountUsecase(orderDataStore, backgroundExecutor, schedulerProvider);
  }
}
