/*
 * Supplies a ShopHostInfoService by passing a Retrofit from its provider through
 * provideShopHostInfoService to ServiceModule's createShopHostInfoService.
 * ShopHostInfoHelperProvider takes this service type to build a HostInfoRepository.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.host.ShopHostInfoService;

import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ShopHostInfoServiceProvider implements
    Provider {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ShopHostInfoServiceProvider(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static ShopHostInfoServiceProvider create(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ShopHostInfoServiceProvider(module, retrofitProvider);
  }

  /**
   * The module's result goes through Preconditions.checkNotNullFromProvides, so callers rely on that check rather than their own
   * null tests.
   */
  public static ShopHostInfoService provideShopHostInfoService(ServiceModule instance,
      Retrofit retrofit) {
    // A null from createShopHostInfoService becomes a NullPointerException here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createShopHostInfoService(retrofit));
  }

  @Override
  public ShopHostInfoService get() {
    // Retrofit is fetched and the module is called again on each get.
    return provideShopHostInfoService(module, retrofitProvider.get());
  }
}
