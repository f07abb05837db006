/*
 * Supplies a HostInfoRepository by fetching a ShopHostInfoService from its provider on each get()
 * and passing it to DataModule.provideShopHostInfoRepository, with Preconditions rejecting a null
 * result. Its shape matches ShopHostInfoServiceFromDualFactory, and both implement
 * Provider<HostInfoRepository>, so either can be handed to code that asks for that provider.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.host.ShopHostInfoService;

import dagger.internal.Preconditions;
import app.cart.hostdata.HostInfoRepository;
import javax.inject.Provider;

/**
 * Builds the HostInfoRepository from DataModule. ShopHostInfoWrapperFactory is
 * separate from ShopHostInfoServiceFromDualFactory, which builds the same type from
 * ServicesModule.
 */
public final class ShopHostInfoWrapperFactory implements Provider<HostInfoRepository> {
  private final DataModule module;

  private final Provider<ShopHostInfoService> shopHostInfoServiceProvider;

  public ShopHostInfoWrapperFactory(DataModule module,
      Provider<ShopHostInfoService> shopHostInfoServiceProvider) {
    this.module = module;
    this.shopHostInfoServiceProvider = shopHostInfoServiceProvider;
  }

  public static ShopHostInfoWrapperFactory create(DataModule module,
      Provider<ShopHostInfoService> shopHostInfoServiceProvider) {
    return new ShopHostInfoWrapperFactory(module, shopHostInfoServiceProvider);
  }

  /**
   * Static form for callers already holding a DataModule and a service; the service itself is
   * passed through without a null check of its own.
   */
  public static HostInfoRepository provideHostInfoRepository(DataModule module,
      ShopHostInfoService shopHostInfoService) {
    return Preconditions.checkNotNullFromProvides(module.provideShopHostInfoRepository(shopHostInfoService));
  }

  @Override
  public HostInfoRepository get() {
    return provideHostInfoRepository(module, shopHostInfoServiceProvider.get());
  }
}
