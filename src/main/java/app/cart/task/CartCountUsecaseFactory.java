/*
 * Static factory building CartCountUsecase from outside its protected constructor, passing every
 * argument straight through.
 */
package app.cart.task;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.order.OrderDataStore;

public final class CartCountUsecaseFactory {
  public static CartCountUsecase create(OrderDataStore orderDataStore, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
    return new CartCountUsecase(orderDataStore, backgroundExecutor, schedulerProvider);
  }
}
