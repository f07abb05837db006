package items;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.shop.api.ShopService;

import javax.inject.Provider;

/**
 * Static factory, so callers can build the task although its constructor is protected.
 */
public final class SortedItemListTaskFactory implements Provider {
  public static SortedItemListTask create(BackgroundExecutor backgroundExecutor,
      SchedulerProvider schedulerProvider, ShopService repository) {
    return new SortedItemListTask(backgroundExecutor, schedulerProvider, repository);
  }
}
