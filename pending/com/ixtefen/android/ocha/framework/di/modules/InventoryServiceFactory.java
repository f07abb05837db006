package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.inventory.InventoryService;

import dagger.internal.Preconditions;
import lj.a_2;
import retrofit2.Retrofit;

/**
 * Supplies InventoryService from ServicesModule.createInventoryService.
 */
public final class InventoryServiceFactory implements a_2<InventoryService> {
  private final ServicesModule module;

  private final a_2<Retrofit> retrofitProvider;

  public InventoryServiceFactory(ServicesModule module, a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static InventoryServiceFactory create(ServicesModule module,
      a_2<Retrofit> retrofitProvider) {
    return new InventoryServiceFactory(module, retrofitProvider);
  }

  /**
   * Static form for callers holding a Retrofit. The module result passes through Preconditions.e.
   */
  public static InventoryService provideInventoryService(ServicesModule module, Retrofit retrofit) {
    return Preconditions.e(module.createInventoryService(retrofit));
  }

  @Override
  public InventoryService get() {
    // Retrofit is resolved per get(), so each call yields a new proxy.
    return provideInventoryService(module, retrofitProvider.get());
  }
}
