/*
 * Supplies a HostInfoRepository: get() takes a ShopHostInfoService from
 * shopHostInfoServiceProvider and passes it to ServicesModule.provideHostInfoRepository, which
 * constructs a new HostInfoRepository around it on every call. The service provider is independent
 * of the module, so the repository may wrap a service from ServicesShopHostInfoServiceFactory or
 * from ShopHostInfoServiceFactory, depending on which provider the constructor receives.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.host.ShopHostInfoService;

import dagger.internal.Preconditions;
import app.cart.hostdata.HostInfoRepository;
import javax.inject.Provider;

/**
 * Builds a HostInfoRepository from ServicesModule. It is distinct from ShopHostInfoWrapperFactory,
 * which uses DataModule for the same result type.
 */
public final class ShopHostInfoServiceFromDualFactory implements Provider<HostInfoRepository> {
  private final ServicesModule module;

  private final Provider<ShopHostInfoService> shopHostInfoServiceProvider;

  public ShopHostInfoServiceFromDualFactory(ServicesModule module,
      Provider<ShopHostInfoService> shopHostInfoServiceProvider) {
    this.module = module;
    this.shopHostInfoServiceProvider = shopHostInfoServiceProvider;
  }

  public static ShopHostInfoServiceFromDualFactory create(ServicesModule module,
      Provider<ShopHostInfoService> shopHostInfoServiceProvider) {
    return new ShopHostInfoServiceFromDualFactory(module, shopHostInfoServiceProvider);
  }

  /**
   * A null from the module is rejected by checkNotNullFromProvides with a NullPointerException.
   */
  public static HostInfoRepository provideHostInfoRepository(ServicesModule module,
      ShopHostInfoService shopHostInfoService) {
    return Preconditions.checkNotNullFromProvides(module.provideHostInfoRepository(shopHostInfoService));
  }

  @Override
  public HostInfoRepository get() {
    return provideHostInfoRepository(module, shopHostInfoServiceProvider.get());
  }
}
