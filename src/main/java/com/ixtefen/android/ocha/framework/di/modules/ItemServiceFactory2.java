/*
 * Adapts ServicesModule.provideItemSyncManager to a Provider. Each get() pulls an ItemService from
 * the injected provider and asks the module for an ItemSyncManager, and nothing is cached here.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.item.ItemService;

import app.items.ItemSyncManager;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ItemServiceFactory2 implements Provider<ItemSyncManager> {
  private final ServicesModule module;

  private final Provider<ItemService> serviceProvider;

  public ItemServiceFactory2(ServicesModule module, Provider<ItemService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  public static ItemServiceFactory2 create(
      ServicesModule module, Provider<ItemService> serviceProvider) {
    return new ItemServiceFactory2(module, serviceProvider);
  }

  public static ItemSyncManager provideItemRepository(
      ServicesModule instance, ItemService service) {
    // checkNotNullFromProvides throws if the module returns null, so a null ItemSyncManager never
    // reaches the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideItemSyncManager(service));
  }

  @Override
  public ItemSyncManager get() {
    return provideItemRepository(module, serviceProvider.get());
  }
}
