/*
 * Supplies a LoginTokenDataStore built from a Cache, a Gson and a SchedulerProvider. The
 * constructor or create stores DataModule and the three providers. get pulls one value from each,
 * in the order cache, Gson, scheduler, and passes them through the static provideGsonRepository to
 * DataModule's provideLoginStore. Nothing is stored between calls, so each get repeats the three
 * lookups and the module call.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.executor.SchedulerProvider;
import app.gcache.Cache;
import javax.inject.Provider;
import login.api.LoginTokenDataStore;

public final class GsonRepositoryProvider implements Provider {
  private final DataModule module;

  private final Provider<Cache> cacheProvider;

  private final Provider<com.google.gson.Gson> gsonProvider;

  /**
   * The value this field supplies is itself a SchedulerProvider, which is why the name repeats
   * Provider.
   */
  private final Provider<SchedulerProvider> schedulerProviderProvider;

  public GsonRepositoryProvider(DataModule module,
      Provider<Cache> cacheProvider,
      Provider<com.google.gson.Gson> gsonProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.gsonProvider = gsonProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
  }

  public static GsonRepositoryProvider create(DataModule module,
      Provider<Cache> cacheProvider,
      Provider<com.google.gson.Gson> gsonProvider,
      Provider<SchedulerProvider> schedulerProviderProvider) {
    return new GsonRepositoryProvider(module, cacheProvider, gsonProvider, schedulerProviderProvider);
  }

  /**
   * The public name says Gson repository, but the module method it calls is provideLoginStore. The
   * arguments go through in declared order, and the result goes through Preconditions.checkNotNullFromProvides.
   */
  public static LoginTokenDataStore provideGsonRepository(DataModule instance, Cache cache,
      com.google.gson.Gson gson, SchedulerProvider schedulerProvider) {
    // A null return from provideLoginStore raises a NullPointerException here rather than reaching
    // the caller.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideLoginStore(cache, gson, schedulerProvider));
  }

  @Override
  public LoginTokenDataStore get() {
    // Any failure thrown by one of the three providers propagates out of get, and the module
    // method is not called.
    return provideGsonRepository(module, cacheProvider.get(), gsonProvider.get(), schedulerProviderProvider.get());
  }
}
