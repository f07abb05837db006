/*
 * Supplies an InventoryRemoteDataSource built over an InventoryService. get() pulls the service
 * from inventoryServiceProvider and hands it to ServicesModule.provideInventoryRemoteDataSource,
 * which constructs a new InventoryRemoteDataSource on each call. The service provider is read only
 * inside get(), so its own chain, such as InventoryServiceFactory asking for a Retrofit, runs at
 * that time.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.inventory.InventoryService;

import dagger.internal.Preconditions;
import app.inventory2.InventoryRemoteDataSource;
import javax.inject.Provider;

public final class InventoryWrapperFactory implements Provider<InventoryRemoteDataSource> {
  private final ServicesModule module;

  private final Provider<InventoryService> inventoryServiceProvider;

  public InventoryWrapperFactory(ServicesModule module,
      Provider<InventoryService> inventoryServiceProvider) {
    this.module = module;
    this.inventoryServiceProvider = inventoryServiceProvider;
  }

  public static InventoryWrapperFactory create(ServicesModule module,
      Provider<InventoryService> inventoryServiceProvider) {
    return new InventoryWrapperFactory(module, inventoryServiceProvider);
  }

  /**
   * A null result from the module surfaces here as a NullPointerException.
   */
  public static InventoryRemoteDataSource provideInventoryRemoteDataSource(ServicesModule module,
      InventoryService inventoryService) {
    return Preconditions.checkNotNullFromProvides(module.provideInventoryRemoteDataSource(inventoryService));
  }

  @Override
  public InventoryRemoteDataSource get() {
    return provideInventoryRemoteDataSource(module, inventoryServiceProvider.get());
  }
}
