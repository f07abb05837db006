package com.ixtefen.android.ocha.framework.di.modules;

import app.cashdrawer.repo.CashDrawerRepository2;
import com.ixtefen.android.ocha.framework.service.cashdrawer.CashDrawerService;
import inject.Provider;

/**
 * Factory that builds a CashDrawerRepository2 by handing a CashDrawerService to the module's
 * provideCashDrawerHelper method.
 */
public final class CashDrawerHelperProvider implements Provider {
  private final ComponentInitModule module;

  private final Provider<CashDrawerService> serviceProvider;

  public CashDrawerHelperProvider(ComponentInitModule module,
      Provider<CashDrawerService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  public static CashDrawerHelperProvider create(ComponentInitModule module,
      Provider<CashDrawerService> serviceProvider) {
    return new CashDrawerHelperProvider(module, serviceProvider);
  }

  /**
   * The module's result goes through b_2.e, so callers rely on that check rather than their own
   * null tests.
   */
  public static CashDrawerRepository2 provideCashDrawerHelper(ComponentInitModule instance,
      CashDrawerService service) {
    return dagger.internal.b_2.e(instance.provideCashDrawerHelper(service));
  }

  @Override
  public CashDrawerRepository2 get() {
    // A service is fetched on each call; no instance is kept here.
    return provideCashDrawerHelper(module, serviceProvider.get());
  }
}
