package com.ixtefen.android.ocha.framework.di.modules;

import app.cashdrawer.CashDrawerManager;
import app.executor.BackgroundExecutor;
import app.remote2.ApiService;
import app.storage2.AppStore;
import javax.inject.Provider;

/**
 * Factory that builds a CashDrawerManager from three dependencies, passed to the module in a fixed
 * order: ApiService, then AppStore, then BackgroundExecutor.
 */
public final class TripleDependencyProvider implements Provider {
  private final ServicesModule module;

  private final Provider<ApiService> firstProvider;

  private final Provider<AppStore> secondProvider;

  private final Provider<BackgroundExecutor> thirdProvider;

  public TripleDependencyProvider(ServicesModule module,
      Provider<ApiService> firstProvider,
      Provider<AppStore> secondProvider,
      Provider<BackgroundExecutor> thirdProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  public static TripleDependencyProvider create(ServicesModule module,
      Provider<ApiService> firstProvider,
      Provider<AppStore> secondProvider,
      Provider<BackgroundExecutor> thirdProvider) {
    return new TripleDependencyProvider(module, firstProvider, secondProvider, thirdProvider);
  }

  /**
   * The argument order must match the module's provideTripleDependency signature. Its result goes
   * through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static CashDrawerManager provideTripleDependency(ServicesModule instance,
      ApiService firstParam, AppStore secondParam, BackgroundExecutor thirdParam) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideCashDrawerManager(firstParam, secondParam, thirdParam));
  }

  @Override
  public CashDrawerManager get() {
    // The three providers are called left to right, one get each, every time this method runs.
    return provideTripleDependency(module, firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }
}
