package app.cart.task;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import order.OrderDataStore;

public final class DateCountTaskFactory implements lj.a_2 {
  /**
   * Builds a task through the protected constructor; the date is still to be set.
   */
  public static DateCountTask create(OrderDataStore countRepository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
    return new DateCountTask(countRepository, backgroundExecutor, schedulerProvider);
  }
}
