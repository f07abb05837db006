package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.host.ShopHostInfoService;

import dagger.internal.Preconditions;
import app.cart.hostdata.HostInfoRepository;
import lj.a_2;

/**
 * Builds the HostInfoRepository from ServiceProvidersModule. ShopHostInfoWrapperFactory is
 * separate from ShopHostInfoServiceFromDualFactory, which builds the same type from
 * ServicesModule.
 */
public final class ShopHostInfoWrapperFactory implements a_2<HostInfoRepository> {
  private final ServiceProvidersModule module;

  private final a_2<ShopHostInfoService> shopHostInfoServiceProvider;

  public ShopHostInfoWrapperFactory(ServiceProvidersModule module,
      a_2<ShopHostInfoService> shopHostInfoServiceProvider) {
    this.module = module;
    this.shopHostInfoServiceProvider = shopHostInfoServiceProvider;
  }

  public static ShopHostInfoWrapperFactory create(ServiceProvidersModule module,
      a_2<ShopHostInfoService> shopHostInfoServiceProvider) {
    return new ShopHostInfoWrapperFactory(module, shopHostInfoServiceProvider);
  }

  /**
   * The repository wraps whatever ShopHostInfoService it is given. Which module's service arrives
   * depends on how shopHostInfoServiceProvider was wired.
   */
  public static HostInfoRepository provideHostInfoRepository(ServiceProvidersModule module,
      ShopHostInfoService shopHostInfoService) {
    return Preconditions.e(module.provideShopHostInfoRepository(shopHostInfoService));
  }

  @Override
  public HostInfoRepository get() {
    // Nothing is cached here. Each get() pulls a service and builds a repository again.
    return provideHostInfoRepository(module, shopHostInfoServiceProvider.get());
  }
}
