package com.ixtefen.android.ocha.framework.di.modules;

import dagger.internal.Preconditions;

import app.executor.BackgroundExecutor;

import inject.Provider;

import app.tablemanager.LocationRepository;

import app.tablemanager.TableAreaManager;

/**
 * Produces a TableAreaManager; "item" is a LocationRepository and "tax" a BackgroundExecutor,
 * despite the inventory naming.
 */
public final class InventoryRepositoryFactory implements Provider {
  private final ComponentInitModule module;

  private final Provider<LocationRepository> itemProvider;

  private final Provider<BackgroundExecutor> taxProvider;

  public InventoryRepositoryFactory(ComponentInitModule module,
      Provider<LocationRepository> itemProvider, Provider<BackgroundExecutor> taxProvider) {
    this.module = module;
    this.itemProvider = itemProvider;
    this.taxProvider = taxProvider;
  }

  public static InventoryRepositoryFactory create(ComponentInitModule module,
      Provider<LocationRepository> itemProvider, Provider<BackgroundExecutor> taxProvider) {
    return new InventoryRepositoryFactory(module, itemProvider, taxProvider);
  }

  public static TableAreaManager provideInventoryRepository(ComponentInitModule module,
      LocationRepository item, BackgroundExecutor tax) {
    // Preconditions.e wraps the module result, so a null manager fails here.
    return Preconditions.e(module.provideTableAreaManager(item, tax));
  }

  @Override
  public TableAreaManager get() {
    // The repository is resolved before the executor, once for each get().
    return provideInventoryRepository(module, itemProvider.get(), taxProvider.get());
  }
}
