/*
 * Builds SortedItemListTask instances for dependency injection, since the task's constructor is
 * protected and only reachable from this package.
 */
package items;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.shop.api.ShopService;

import javax.inject.Provider;

public final class SortedItemListTaskFactory implements Provider {
  private final Provider<BackgroundExecutor> backgroundExecutorProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  private final Provider<ShopService> repositoryProvider;

  public SortedItemListTaskFactory(Provider<BackgroundExecutor> backgroundExecutorProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<ShopService> repositoryProvider) {
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Static path for callers that already hold the three dependencies.
   */
  public static SortedItemListTask create(BackgroundExecutor backgroundExecutor,
      SchedulerProvider schedulerProvider, ShopService repository) {
    return new SortedItemListTask(backgroundExecutor, schedulerProvider, repository);
  }

  @Override
  public SortedItemListTask get() {
    // Each call pulls fresh dependencies from the three providers and returns a new task, never a
    // shared one.
    return create(backgroundExecutorProvider.get(), schedulerProviderProvider.get(), repositoryProvider.get());
  }
}
