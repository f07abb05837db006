/*
 * Supplies a CashDrawerManager built from an ApiService, an AppStore and a BackgroundExecutor. The
 * constructor or create keeps ServicesModule and the three providers. get pulls one value from
 * each and passes them through the static provideTripleDependency to the module's
 * provideCashDrawerManager. The three dependency types all differ, so a swapped argument fails to
 * compile rather than wiring the wrong value at run time.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.cashdrawer.CashDrawerManager;
import app.executor.BackgroundExecutor;
import app.remote2.ApiService;
import app.storage2.AppStore;
import javax.inject.Provider;

public final class TripleDependencyProvider implements Provider {
  private final ServicesModule module;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<AppStore> appStoreProvider;

  private final Provider<BackgroundExecutor> backgroundExecutorProvider;

  public TripleDependencyProvider(ServicesModule module,
      Provider<ApiService> apiServiceProvider,
      Provider<AppStore> appStoreProvider,
      Provider<BackgroundExecutor> backgroundExecutorProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
    this.appStoreProvider = appStoreProvider;
    this.backgroundExecutorProvider = backgroundExecutorProvider;
  }

  public static TripleDependencyProvider create(ServicesModule module,
      Provider<ApiService> apiServiceProvider,
      Provider<AppStore> appStoreProvider,
      Provider<BackgroundExecutor> backgroundExecutorProvider) {
    return new TripleDependencyProvider(module, apiServiceProvider, appStoreProvider, backgroundExecutorProvider);
  }

  /**
   * The argument order must match the module's provideTripleDependency signature. Its result goes
   * through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static CashDrawerManager provideTripleDependency(ServicesModule instance,
      ApiService apiService, AppStore appStore, BackgroundExecutor backgroundExecutor) {
    // A null manager from provideCashDrawerManager becomes a NullPointerException here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideCashDrawerManager(apiService, appStore, backgroundExecutor));
  }

  @Override
  public CashDrawerManager get() {
    // The providers are asked in the order API service, app store, executor. The module runs again
    // on each call, since no instance is stored.
    return provideTripleDependency(module, apiServiceProvider.get(), appStoreProvider.get(), backgroundExecutorProvider.get());
  }
}
