package items;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.shop.api.ShopService;

import javax.inject.Provider;

public final class ItemByIdTaskFactory implements Provider {
  /**
   * Static factory giving access to the protected constructor.
   */
  public static ItemByIdTask create(BackgroundExecutor backgroundExecutor,
      SchedulerProvider schedulerProvider, ShopService repository) {
    return new ItemByIdTask(backgroundExecutor, schedulerProvider, repository);
  }
}
