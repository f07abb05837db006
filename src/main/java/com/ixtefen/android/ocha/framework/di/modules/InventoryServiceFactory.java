/*
 * Supplies an InventoryService by taking a Retrofit from retrofitProvider at each get() and
 * passing it to ServicesModule.createInventoryService, which builds the Retrofit interface proxy.
 * InventoryWrapperFactory takes a Provider<InventoryService>, so this factory can be the source of
 * the service that ServicesModule.provideInventoryRemoteDataSource wraps. Each get() yields a new
 * proxy unless an outer scope reuses instances.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.inventory.InventoryService;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class InventoryServiceFactory implements Provider<InventoryService> {
  private final ServicesModule module;

  private final Provider<Retrofit> retrofitProvider;

  public InventoryServiceFactory(ServicesModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static InventoryServiceFactory create(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    return new InventoryServiceFactory(module, retrofitProvider);
  }

  /**
   * Static form for callers holding a Retrofit. The module result passes through Preconditions.checkNotNullFromProvides.
   */
  public static InventoryService provideInventoryService(ServicesModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.createInventoryService(retrofit));
  }

  @Override
  public InventoryService get() {
    return provideInventoryService(module, retrofitProvider.get());
  }
}
