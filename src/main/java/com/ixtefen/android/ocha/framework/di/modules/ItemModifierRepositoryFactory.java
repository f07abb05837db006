/*
 * Supplies an ItemModifierInteractor by passing an ItemModifierService to
 * ServicesModule.provideItemModifierInteractor. That service type is the one
 * ItemModifierServiceFactory returns, so the two factories can be chained. get() resolves the
 * service, then delegates to the static provideItemModifierRepository.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.itemmodifier.ItemModifierService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.itemmodifier.ItemModifierInteractor;

public final class ItemModifierRepositoryFactory implements Provider {
  private final ServicesModule module;

  /**
   * Read only in get().
   */
  private final Provider<ItemModifierService> itemModifierServiceProvider;

  public ItemModifierRepositoryFactory(ServicesModule module,
      Provider<ItemModifierService> itemModifierServiceProvider) {
    this.module = module;
    this.itemModifierServiceProvider = itemModifierServiceProvider;
  }

  public static ItemModifierRepositoryFactory create(ServicesModule module,
      Provider<ItemModifierService> itemModifierServiceProvider) {
    return new ItemModifierRepositoryFactory(module, itemModifierServiceProvider);
  }

  public static ItemModifierInteractor provideItemModifierRepository(ServicesModule module,
      ItemModifierService itemModifierService) {
    // Preconditions.checkNotNullFromProvides wraps the interactor the module returns, so a null result fails here.
    return Preconditions.checkNotNullFromProvides(module.provideItemModifierInteractor(itemModifierService));
  }

  @Override
  public ItemModifierInteractor get() {
    // Each call asks the provider again and repeats the module call; nothing is cached here.
    return provideItemModifierRepository(module, itemModifierServiceProvider.get());
  }
}
