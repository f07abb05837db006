/*
 * Builds an ImageUploadApi for injection from five inputs: an ImageUploadRemote, an EventBus, a
 * Cache, a Gson and an Application. The constructor or create stores ServicesModule and one
 * provider for each input. get then pulls one value from each provider and calls the static
 * provideAppDataStore, which hands the five values to the module's provideImageUploadApi. Nothing
 * is cached here, so each get call repeats all five provider lookups and the module call.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import android.app.Application;

import app.eventbinding.EventBus;
import app.gcache.Cache;
import app.imageupload.ImageUploadApi;
import app.imageupload.ImageUploadRemote;
import javax.inject.Provider;

public final class AppDataStoreProvider implements Provider {
  private final ServicesModule module;

  private final Provider<ImageUploadRemote> imageUploadRemoteProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<Cache> cacheProvider;

  private final Provider<com.google.gson.Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public AppDataStoreProvider(ServicesModule module,
      Provider<ImageUploadRemote> imageUploadRemoteProvider,
      Provider<EventBus> eventBusProvider,
      Provider<Cache> cacheProvider,
      Provider<com.google.gson.Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.imageUploadRemoteProvider = imageUploadRemoteProvider;
    this.eventBusProvider = eventBusProvider;
    this.cacheProvider = cacheProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Does the same as the constructor and adds no argument checks. A null provider is only noticed
   * as a NullPointerException on the first get call.
   */
  public static AppDataStoreProvider create(ServicesModule module,
      Provider<ImageUploadRemote> imageUploadRemoteProvider,
      Provider<EventBus> eventBusProvider,
      Provider<Cache> cacheProvider,
      Provider<com.google.gson.Gson> gsonProvider,
      Provider<Application> applicationProvider) {
    return new AppDataStoreProvider(module, imageUploadRemoteProvider, eventBusProvider, cacheProvider, gsonProvider, applicationProvider);
  }

  /**
   * The parameter order must match the module's provideAppDataStore exactly. Because the five
   * types all differ, the compiler rejects a swap, but a reordered signature still needs this call
   * updated. The result goes through Preconditions.checkNotNullFromProvides.
   */
  public static ImageUploadApi provideAppDataStore(ServicesModule instance,
      ImageUploadRemote imageUploadRemote, EventBus eventBus, Cache cache,
      com.google.gson.Gson gson, Application application) {
    // If provideImageUploadApi returns null, checkNotNullFromProvides throws a
    // NullPointerException instead of handing the null on.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideImageUploadApi(imageUploadRemote, eventBus, cache, gson, application));
  }

  @Override
  public ImageUploadApi get() {
    // The providers are asked in the module method's parameter order: remote, event bus, cache,
    // Gson, application.
    return provideAppDataStore(module, imageUploadRemoteProvider.get(), eventBusProvider.get(), cacheProvider.get(), gsonProvider.get(), applicationProvider.get());
  }
}
