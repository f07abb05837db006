/*
 * Supplies a CashDrawerRepository2 by passing a CashDrawerService to ServicesModule's
 * provideCashDrawerRepository through the static provideCashDrawerHelper. The static method can be
 * called with the module and the service in hand, without an instance. get fills the service
 * argument from the stored provider.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.cashdrawer.repo.CashDrawerRepository2;
import com.ixtefen.android.ocha.framework.service.cashdrawer.CashDrawerService;
import javax.inject.Provider;

public final class CashDrawerHelperProvider implements Provider {
  private final ServicesModule module;

  private final Provider<CashDrawerService> serviceProvider;

  public CashDrawerHelperProvider(ServicesModule module,
      Provider<CashDrawerService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  public static CashDrawerHelperProvider create(ServicesModule module,
      Provider<CashDrawerService> serviceProvider) {
    return new CashDrawerHelperProvider(module, serviceProvider);
  }

  /**
   * The module's result goes through Preconditions.checkNotNullFromProvides, so callers rely on that check rather than their own
   * null tests.
   */
  public static CashDrawerRepository2 provideCashDrawerHelper(ServicesModule instance,
      CashDrawerService service) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideCashDrawerRepository(service));
  }

  @Override
  public CashDrawerRepository2 get() {
    // Nothing is cached: each call fetches a service value from the provider and invokes the
    // module again.
    return provideCashDrawerHelper(module, serviceProvider.get());
  }
}
