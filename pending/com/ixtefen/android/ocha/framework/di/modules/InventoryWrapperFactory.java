package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.inventory.InventoryService;

import dagger.internal.Preconditions;
import app.inventory2.InventoryRemoteDataSource;
import lj.a_2;

/**
 * Produces InventoryRemoteDataSource by wrapping an InventoryService.
 */
public final class InventoryWrapperFactory implements a_2<InventoryRemoteDataSource> {
  private final ServicesModule module;

  private final a_2<InventoryService> inventoryServiceProvider;

  public InventoryWrapperFactory(ServicesModule module,
      a_2<InventoryService> inventoryServiceProvider) {
    this.module = module;
    this.inventoryServiceProvider = inventoryServiceProvider;
  }

  public static InventoryWrapperFactory create(ServicesModule module,
      a_2<InventoryService> inventoryServiceProvider) {
    return new InventoryWrapperFactory(module, inventoryServiceProvider);
  }

  /**
   * ServicesModule.provideInventoryRemoteDataSource always constructs a new
   * InventoryRemoteDataSource around the supplied service.
   */
  public static InventoryRemoteDataSource provideInventoryRemoteDataSource(ServicesModule module,
      InventoryService inventoryService) {
    return Preconditions.e(module.provideInventoryRemoteDataSource(inventoryService));
  }

  @Override
  public InventoryRemoteDataSource get() {
    // The InventoryService is fetched from inventoryServiceProvider at call time. Ordering
    // therefore follows get() calls, not construction.
    return provideInventoryRemoteDataSource(module, inventoryServiceProvider.get());
  }
}
