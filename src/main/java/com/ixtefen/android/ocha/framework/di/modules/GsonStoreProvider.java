/*
 * Supplies a SyncSource built from a Cache, a Gson and a PremiumApi. get pulls one value from each
 * stored provider and passes them through provideGsonStore to DataModule's
 * providePremiumRepository. The fields firstProvider and thirdProvider are named only by position,
 * so their declared types, Cache and PremiumApi, are the guide to what they hold.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.gcache.Cache;
import app.premium2.PremiumApi;
import app.sync4.SyncSource;
import javax.inject.Provider;

public final class GsonStoreProvider implements Provider {
  private final DataModule module;

  private final Provider<Cache> firstProvider;

  private final Provider<com.google.gson.Gson> gsonProvider;

  private final Provider<PremiumApi> thirdProvider;

  public GsonStoreProvider(DataModule module,
      Provider<Cache> firstProvider,
      Provider<com.google.gson.Gson> gsonProvider,
      Provider<PremiumApi> thirdProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.gsonProvider = gsonProvider;
    this.thirdProvider = thirdProvider;
  }

  public static GsonStoreProvider create(DataModule module,
      Provider<Cache> firstProvider,
      Provider<com.google.gson.Gson> gsonProvider,
      Provider<PremiumApi> thirdProvider) {
    return new GsonStoreProvider(module, firstProvider, gsonProvider, thirdProvider);
  }

  /**
   * The public name says Gson store, but the module method it calls is providePremiumRepository.
   * The arguments keep their declared order, and the result goes through Preconditions.checkNotNullFromProvides.
   */
  public static SyncSource provideGsonStore(DataModule instance, Cache firstParam,
      com.google.gson.Gson secondParam, PremiumApi thirdParam) {
    // If providePremiumRepository returns null, checkNotNullFromProvides throws a
    // NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.providePremiumRepository(firstParam, secondParam, thirdParam));
  }

  @Override
  public SyncSource get() {
    // Values are fetched in parameter order (first, Gson, third), and the module runs again on
    // every call with no caching.
    return provideGsonStore(module, firstProvider.get(), gsonProvider.get(), thirdProvider.get());
  }
}
