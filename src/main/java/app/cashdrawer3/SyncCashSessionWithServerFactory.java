/*
 * Provider that builds SyncCashSessionWithServer from three injected providers. create and the
 * constructor only store the providers. newInstance builds a task directly from values that are
 * already resolved. get resolves every provider on each call and returns a new task each time. The
 * class implements the raw Provider type, and get narrows the return type to
 * SyncCashSessionWithServer.
 */
package app.cashdrawer3;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.remote2.ApiService;

import javax.inject.Provider;

public final class SyncCashSessionWithServerFactory implements Provider {
  private final Provider<ApiService> repositoryProvider;

  private final Provider<BackgroundExecutor> schedulerProvider;

  private final Provider<SchedulerProvider> threadProvider;

  public SyncCashSessionWithServerFactory(Provider<ApiService> repositoryProvider, Provider<BackgroundExecutor> schedulerProvider, Provider<SchedulerProvider> threadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
    this.threadProvider = threadProvider;
  }

  public static SyncCashSessionWithServerFactory create(Provider<ApiService> repositoryProvider, Provider<BackgroundExecutor> schedulerProvider, Provider<SchedulerProvider> threadProvider) {
    return new SyncCashSessionWithServerFactory(repositoryProvider, schedulerProvider, threadProvider);
  }

  public static SyncCashSessionWithServer newInstance(ApiService repository, BackgroundExecutor exec, SchedulerProvider scheduler) {
    return new SyncCashSessionWithServer(repository, exec, scheduler);
  }

  @Override
  public SyncCashSessionWithServer get() {
    // The arguments follow constructor order: the ApiService, then the BackgroundExecutor from
    // schedulerProvider, then the SchedulerProvider from threadProvider.
    return newInstance(repositoryProvider.get(), schedulerProvider.get(), threadProvider.get());
  }
}
