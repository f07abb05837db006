/*
 * Static factory that builds a DateCountTask, whose constructor is protected, from its repository
 * and executors.
 */
package app.cart.task;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.order.OrderDataStore;

public final class DateCountTaskFactory {
  public static DateCountTask create(OrderDataStore countRepository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
    return new DateCountTask(countRepository, backgroundExecutor, schedulerProvider);
  }
}
