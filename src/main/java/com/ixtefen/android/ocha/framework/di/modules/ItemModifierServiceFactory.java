/*
 * Supplies an ItemModifierService by passing a Retrofit to
 * ServicesModule.createItemModifierService; this is the type ItemModifierRepositoryFactory
 * consumes. get() resolves the Retrofit, then calls the static provideItemModifierService.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.itemmodifier.ItemModifierService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ItemModifierServiceFactory implements Provider {
  private final ServicesModule module;

  /**
   * Not resolved at construction, only per get().
   */
  private final Provider<Retrofit> retrofitProvider;

  public ItemModifierServiceFactory(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static ItemModifierServiceFactory create(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ItemModifierServiceFactory(module, retrofitProvider);
  }

  public static ItemModifierService provideItemModifierService(ServicesModule module,
      Retrofit retrofit) {
    // Preconditions.checkNotNullFromProvides wraps the module result, so a null service fails here.
    return Preconditions.checkNotNullFromProvides(module.createItemModifierService(retrofit));
  }

  @Override
  public ItemModifierService get() {
    // The factory keeps no service, so each call resolves the Retrofit and reaches the module
    // again.
    return provideItemModifierService(module, retrofitProvider.get());
  }
}
