/*
 * Supplies the BackgroundExecutor binding, despite its name. get() first resolves a BatchExecutor
 * from its provider, then ServiceModule.provideBackgroundExecutor returns that same object as the
 * executor, and a null result throws.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import app.executor2.BatchExecutor;
import app.executor.BackgroundExecutor;

import javax.inject.Provider;

public final class CartRepositoryFactory implements Provider {
  private final ServiceModule serviceModule;

  /**
   * Resolved on every get(); the component passes BatchExecutorProvider.getInstance() here and
   * caches this factory's result.
   */
  private final Provider<BatchExecutor> batchExecutorProvider;

  public CartRepositoryFactory(ServiceModule serviceModule,
      Provider<BatchExecutor> batchExecutorProvider) {
    this.serviceModule = serviceModule;
    this.batchExecutorProvider = batchExecutorProvider;
  }

  @Override
  public BackgroundExecutor get() {
    return provideInstance(serviceModule, batchExecutorProvider.get());
  }

  public static CartRepositoryFactory create(ServiceModule serviceModule,
      Provider<BatchExecutor> batchExecutorProvider) {
    return new CartRepositoryFactory(serviceModule, batchExecutorProvider);
  }

  public static BackgroundExecutor provideInstance(ServiceModule serviceModule,
      BatchExecutor batchExecutor) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(serviceModule.provideBackgroundExecutor(batchExecutor));
  }
}
