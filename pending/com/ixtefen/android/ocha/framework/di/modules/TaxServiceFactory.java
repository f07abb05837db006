package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.tax.TaxService;

import dagger.internal.Preconditions;
import lj.a_2;
import retrofit2.Retrofit;

/**
 * Supplies TaxService from ServicesModule.createTaxService.
 */
public final class TaxServiceFactory implements a_2<TaxService> {
  private final ServicesModule module;

  private final a_2<Retrofit> retrofitProvider;

  public TaxServiceFactory(ServicesModule module, a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static TaxServiceFactory create(ServicesModule module,
      a_2<Retrofit> retrofitProvider) {
    return new TaxServiceFactory(module, retrofitProvider);
  }

  /**
   * Static entry taking Retrofit directly. It returns the module result after Preconditions.e.
   */
  public static TaxService provideTaxService(ServicesModule module, Retrofit retrofit) {
    return Preconditions.e(module.createTaxService(retrofit));
  }

  @Override
  public TaxService get() {
    // Each get() creates a new TaxService proxy.
    return provideTaxService(module, retrofitProvider.get());
  }
}
