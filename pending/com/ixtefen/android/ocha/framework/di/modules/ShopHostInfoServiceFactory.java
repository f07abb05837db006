package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.host.ShopHostInfoService;

import dagger.internal.Preconditions;
import lj.a_2;
import retrofit2.Retrofit;

/**
 * Supplies ShopHostInfoService through ServiceProvidersModule. ServicesShopHostInfoServiceFactory
 * produces the same type through ServicesModule.
 */
public final class ShopHostInfoServiceFactory implements a_2<ShopHostInfoService> {
  private final ServiceProvidersModule module;

  private final a_2<Retrofit> retrofitProvider;

  public ShopHostInfoServiceFactory(ServiceProvidersModule module,
      a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static ShopHostInfoServiceFactory create(ServiceProvidersModule module,
      a_2<Retrofit> retrofitProvider) {
    return new ShopHostInfoServiceFactory(module, retrofitProvider);
  }

  /**
   * Delegates to ServiceProvidersModule.provideShopHostInfoService. Swapping modules changes which
   * implementation callers receive.
   */
  public static ShopHostInfoService provideShopHostInfoService(ServiceProvidersModule module,
      Retrofit retrofit) {
    return Preconditions.e(module.provideShopHostInfoService(retrofit));
  }

  @Override
  public ShopHostInfoService get() {
    // Retrofit is pulled per call, and this factory keeps no reference to the created service.
    return provideShopHostInfoService(module, retrofitProvider.get());
  }
}
