/*
 * Supplies a TaxService: each get() obtains a Retrofit from retrofitProvider and passes it to
 * ServicesModule.createTaxService, which returns retrofit.create(TaxService.class).
 * TaxWrapperFactory takes a Provider<TaxService>, so this factory can be the source of the service
 * that ServicesModule.provideTaxApi wraps.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.tax.TaxService;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class TaxServiceFactory implements Provider<TaxService> {
  private final ServicesModule module;

  private final Provider<Retrofit> retrofitProvider;

  public TaxServiceFactory(ServicesModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static TaxServiceFactory create(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    return new TaxServiceFactory(module, retrofitProvider);
  }

  /**
   * Static entry taking Retrofit directly. It returns the module result after Preconditions.checkNotNullFromProvides.
   */
  public static TaxService provideTaxService(ServicesModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.createTaxService(retrofit));
  }

  @Override
  public TaxService get() {
    return provideTaxService(module, retrofitProvider.get());
  }
}
