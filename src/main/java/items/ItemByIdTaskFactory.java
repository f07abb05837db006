/*
 * Builds ItemByIdTask instances for dependency injection, since the task's protected constructor
 * limits direct construction to this package.
 */
package items;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.shop.api.ShopService;

import javax.inject.Provider;

public final class ItemByIdTaskFactory implements Provider {
  private final Provider<BackgroundExecutor> backgroundExecutorProvider;

  private final Provider<SchedulerProvider> schedulerProviderProvider;

  private final Provider<ShopService> repositoryProvider;

  public ItemByIdTaskFactory(Provider<BackgroundExecutor> backgroundExecutorProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<ShopService> repositoryProvider) {
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Direct construction path for callers that already hold all three dependencies.
   */
  public static ItemByIdTask create(BackgroundExecutor backgroundExecutor,
      SchedulerProvider schedulerProvider, ShopService repository) {
    return new ItemByIdTask(backgroundExecutor, schedulerProvider, repository);
  }

  /**
   * Pulls each dependency from its provider on every call and returns a new task, so tasks never
   * share an id setting.
   */
  @Override
  public ItemByIdTask get() {
    return create(backgroundExecutorProvider.get(), schedulerProviderProvider.get(), repositoryProvider.get());
  }
}
