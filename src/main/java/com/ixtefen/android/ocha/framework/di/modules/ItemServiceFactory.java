/*
 * Supplies an ItemService: each get() obtains a Retrofit from retrofitProvider and calls the
 * static provideItemService, which delegates to ServicesModule.createItemService, that is
 * retrofit.create(ItemService.class). ServicesModule.provideItemSyncManager takes an ItemService,
 * so this provider can feed that method.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.item.ItemService;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ItemServiceFactory implements Provider<ItemService> {
  private final ServicesModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ItemServiceFactory(ServicesModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static ItemServiceFactory create(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ItemServiceFactory(module, retrofitProvider);
  }

  /**
   * Static form for callers that already hold a Retrofit. The output goes through Preconditions.checkNotNullFromProvides
   * before being returned.
   */
  public static ItemService provideItemService(ServicesModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.createItemService(retrofit));
  }

  @Override
  public ItemService get() {
    return provideItemService(module, retrofitProvider.get());
  }
}
