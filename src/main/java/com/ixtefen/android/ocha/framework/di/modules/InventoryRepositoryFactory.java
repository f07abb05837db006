package com.ixtefen.android.ocha.framework.di.modules;

import dagger.internal.Preconditions;

import app.executor.BackgroundExecutor;

import javax.inject.Provider;

import app.tablemanager.LocationRepository;

import app.tablemanager.TableAreaManager;

/**
 * Produces a TableAreaManager; "item" is a LocationRepository and "tax" a BackgroundExecutor,
 * despite the inventory naming.
 */
public final class InventoryRepositoryFactory implements Provider {
  private final ServicesModule module;

  private final Provider<LocationRepository> itemProvider;

  private final Provider<BackgroundExecutor> taxProvider;

  public InventoryRepositoryFactory(ServicesModule module,
      Provider<LocationRepository> itemProvider, Provider<BackgroundExecutor> taxProvider) {
    this.module = module;
    this.itemProvider = itemProvider;
    this.taxProvider = taxProvider;
  }

  public static InventoryRepositoryFactory create(ServicesModule module,
      Provider<LocationRepository> itemProvider, Provider<BackgroundExecutor> taxProvider) {
    return new InventoryRepositoryFactory(module, itemProvider, taxProvider);
  }

  public static TableAreaManager provideInventoryRepository(ServicesModule module,
      LocationRepository item, BackgroundExecutor tax) {
    // Preconditions.checkNotNullFromProvides wraps the module result, so a null manager fails here.
    return Preconditions.checkNotNullFromProvides(module.provideTableAreaManager(item, tax));
  }

  @Override
  public TableAreaManager get() {
    // The repository is resolved before the executor, once for each get().
    return provideInventoryRepository(module, itemProvider.get(), taxProvider.get());
  }
}
