/*
 * Supplies a TaxApi by taking a TaxService from taxServiceProvider at each get() and passing it to
 * ServicesModule.provideTaxApi, which builds a new TaxApi around it.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.tax.TaxService;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import order.tax.TaxApi;

public final class TaxWrapperFactory implements Provider<TaxApi> {
  private final ServicesModule module;

  private final Provider<TaxService> taxServiceProvider;

  public TaxWrapperFactory(ServicesModule module, Provider<TaxService> taxServiceProvider) {
    this.module = module;
    this.taxServiceProvider = taxServiceProvider;
  }

  public static TaxWrapperFactory create(ServicesModule module,
      Provider<TaxService> taxServiceProvider) {
    return new TaxWrapperFactory(module, taxServiceProvider);
  }

  /**
   * A null result from the module becomes a NullPointerException via checkNotNullFromProvides.
   */
  public static TaxApi provideTaxApi(ServicesModule module, TaxService taxService) {
    return Preconditions.checkNotNullFromProvides(module.provideTaxApi(taxService));
  }

  @Override
  public TaxApi get() {
    return provideTaxApi(module, taxServiceProvider.get());
  }
}
