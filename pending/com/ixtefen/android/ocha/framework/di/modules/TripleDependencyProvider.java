package com.ixtefen.android.ocha.framework.di.modules;

import app.cashdrawer.CashDrawerManager;
import app.executor.BackgroundExecutor;
import app.remote2.ApiService;
import app.storage2.AppStore;
import inject.Provider;

/**
 * Factory that builds a CashDrawerManager from three dependencies, passed to the module in a fixed
 * order: ApiService, then AppStore, then BackgroundExecutor.
 */
public final class TripleDependencyProvider implements Provider {
  private final ComponentInitModule module;

  private final Provider<ApiService> firstProvider;

  private final Provider<AppStore> secondProvider;

  private final Provider<BackgroundExecutor> thirdProvider;

  public TripleDependencyProvider(ComponentInitModule module,
      Provider<ApiService> firstProvider,
      Provider<AppStore> secondProvider,
      Provider<BackgroundExecutor> thirdProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  public static TripleDependencyProvider create(ComponentInitModule module,
      Provider<ApiService> firstProvider,
      Provider<AppStore> secondProvider,
      Provider<BackgroundExecutor> thirdProvider) {
    return new TripleDependencyProvider(module, firstProvider, secondProvider, thirdProvider);
  }

  /**
   * The argument order must match the module's provideTripleDependency signature. Its result goes
   * through b_2.e before it is returned.
   */
  public static CashDrawerManager provideTripleDependency(ComponentInitModule instance,
      ApiService firstParam, AppStore secondParam, BackgroundExecutor thirdParam) {
    return dagger.internal.b_2.e(instance.provideTripleDependency(firstParam, secondParam, thirdParam));
  }

  @Override
  public CashDrawerManager get() {
    // The three providers are called left to right, one get each, every time this method runs.
    return provideTripleDependency(module, firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }
}
