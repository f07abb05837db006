package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.host.ShopHostInfoService;

import dagger.internal.Preconditions;
import app.cart.hostdata.HostInfoRepository;
import lj.a_2;

/**
 * Builds a HostInfoRepository from ServicesModule. It is distinct from ShopHostInfoWrapperFactory,
 * which uses ServiceProvidersModule for the same result type.
 */
public final class ShopHostInfoServiceFromDualFactory implements a_2<HostInfoRepository> {
  private final ServicesModule module;

  private final a_2<ShopHostInfoService> shopHostInfoServiceProvider;

  public ShopHostInfoServiceFromDualFactory(ServicesModule module,
      a_2<ShopHostInfoService> shopHostInfoServiceProvider) {
    this.module = module;
    this.shopHostInfoServiceProvider = shopHostInfoServiceProvider;
  }

  public static ShopHostInfoServiceFromDualFactory create(ServicesModule module,
      a_2<ShopHostInfoService> shopHostInfoServiceProvider) {
    return new ShopHostInfoServiceFromDualFactory(module, shopHostInfoServiceProvider);
  }

  /**
   * Goes through ServicesModule.provideHostInfoRepository, which always constructs a new
   * HostInfoRepository around the given service.
   */
  public static HostInfoRepository provideHostInfoRepository(ServicesModule module,
      ShopHostInfoService shopHostInfoService) {
    return Preconditions.e(module.provideHostInfoRepository(shopHostInfoService));
  }

  @Override
  public HostInfoRepository get() {
    // The service comes from shopHostInfoServiceProvider at call time. A new repository is built
    // per get().
    return provideHostInfoRepository(module, shopHostInfoServiceProvider.get());
  }
}
