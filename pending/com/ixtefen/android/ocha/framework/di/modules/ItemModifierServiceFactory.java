package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.itemmodifier.ItemModifierService;

import dagger.internal.Preconditions;

import inject.Provider;

import retrofit2.Retrofit;

/**
 * Provider for ItemModifierService built from Retrofit by the module.
 */
public final class ItemModifierServiceFactory implements Provider {
  private final ComponentInitModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ItemModifierServiceFactory(ComponentInitModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static ItemModifierServiceFactory create(ComponentInitModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ItemModifierServiceFactory(module, retrofitProvider);
  }

  public static ItemModifierService provideItemModifierService(ComponentInitModule module,
      Retrofit retrofit) {
    // Preconditions.e wraps the module result, so a null service fails here.
    return Preconditions.e(module.provideItemModifierService(retrofit));
  }

  @Override
  public ItemModifierService get() {
    return provideItemModifierService(module, retrofitProvider.get());
  }
}
