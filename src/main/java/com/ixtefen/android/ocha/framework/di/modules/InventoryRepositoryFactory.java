/*
 * Wraps ServicesModule.provideTableAreaManager as a provider. get() resolves a LocationRepository
 * and a BackgroundExecutor from their providers and passes them, in that order, to the static
 * provideInventoryRepository. Callers holding both values may call that method directly. The
 * factory stores only the module and the two providers, so nothing is cached between calls.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import dagger.internal.Preconditions;

import app.executor.BackgroundExecutor;

import javax.inject.Provider;

import app.tablemanager.LocationRepository;

import app.tablemanager.TableAreaManager;

/**
 * Produces a TableAreaManager from a LocationRepository and a BackgroundExecutor,
 * despite the inventory naming.
 */
public final class InventoryRepositoryFactory implements Provider {
  private final ServicesModule module;

  private final Provider<LocationRepository> locationRepositoryProvider;

  /**
   * Resolved after locationRepositoryProvider, because Java evaluates the arguments in get() left
   * to right.
   */
  private final Provider<BackgroundExecutor> backgroundExecutorProvider;

  public InventoryRepositoryFactory(ServicesModule module,
      Provider<LocationRepository> locationRepositoryProvider, Provider<BackgroundExecutor> backgroundExecutorProvider) {
    this.module = module;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.backgroundExecutorProvider = backgroundExecutorProvider;
  }

  public static InventoryRepositoryFactory create(ServicesModule module,
      Provider<LocationRepository> locationRepositoryProvider, Provider<BackgroundExecutor> backgroundExecutorProvider) {
    // Forwards only; null providers are not caught here and fail on the first get().
    return new InventoryRepositoryFactory(module, locationRepositoryProvider, backgroundExecutorProvider);
  }

  public static TableAreaManager provideInventoryRepository(ServicesModule module,
      LocationRepository locationRepository, BackgroundExecutor backgroundExecutor) {
    // Preconditions.checkNotNullFromProvides wraps the module result, so a null manager fails here.
    return Preconditions.checkNotNullFromProvides(module.provideTableAreaManager(locationRepository, backgroundExecutor));
  }

  @Override
  public TableAreaManager get() {
    return provideInventoryRepository(module, locationRepositoryProvider.get(), backgroundExecutorProvider.get());
  }
}
