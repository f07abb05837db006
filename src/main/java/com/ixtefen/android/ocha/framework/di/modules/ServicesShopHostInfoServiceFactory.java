/*
 * Supplies a ShopHostInfoService through ServicesModule. get() takes a Retrofit from
 * retrofitProvider and calls the static provideShopHostInfoService, which returns
 * ServicesModule.createShopHostInfoService, that is retrofit.create(ShopHostInfoService.class).
 * ShopHostInfoServiceFactory yields the same type from DataModule instead, and
 * ShopHostInfoServiceFromDualFactory accepts either one as its Provider<ShopHostInfoService>.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.host.ShopHostInfoService;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ServicesShopHostInfoServiceFactory implements Provider<ShopHostInfoService> {
  private final ServicesModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServicesShopHostInfoServiceFactory(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static ServicesShopHostInfoServiceFactory create(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ServicesShopHostInfoServiceFactory(module, retrofitProvider);
  }

  /**
   * The result is a new Retrofit proxy per call, passed through Preconditions.checkNotNullFromProvides.
   */
  public static ShopHostInfoService provideShopHostInfoService(ServicesModule module,
      Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.createShopHostInfoService(retrofit));
  }

  @Override
  public ShopHostInfoService get() {
    return provideShopHostInfoService(module, retrofitProvider.get());
  }
}
