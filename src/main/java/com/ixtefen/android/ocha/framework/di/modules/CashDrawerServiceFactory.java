/*
 * Supplies a CashDrawerService by passing a Retrofit to ServicesModule.createCashDrawerService.
 * get() first resolves the Retrofit provider, and both paths end in the static
 * provideCashDrawerService.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.cashdrawer.CashDrawerService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CashDrawerServiceFactory implements Provider {
  private final ServicesModule module;

  private final Provider<Retrofit> retrofitProvider;

  public CashDrawerServiceFactory(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static CashDrawerServiceFactory create(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    return new CashDrawerServiceFactory(module, retrofitProvider);
  }

  public static CashDrawerService provideCashDrawerService(ServicesModule module,
      Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers never receive a null service.
    return Preconditions.checkNotNullFromProvides(module.createCashDrawerService(retrofit));
  }

  @Override
  public CashDrawerService get() {
    // No caching: each call asks retrofitProvider again.
    return provideCashDrawerService(module, retrofitProvider.get());
  }
}
