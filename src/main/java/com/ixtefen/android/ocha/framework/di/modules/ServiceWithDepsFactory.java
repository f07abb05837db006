/*
 * Supplies a PrintSettingsStore built from a Cache and a PushTokenUploader. get() reads both
 * providers and passes the values to providePrintSettingsStore, which calls
 * ApplicationModule.providePushTokenStore and null-checks the result. Java evaluates arguments
 * left to right, so the cache provider always runs before the uploader provider, which matters
 * only if either has side effects. The Cache can come from ApplicationDependencyFactory, which
 * supplies one from the same ApplicationModule type.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.gcache.Cache;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import notification.PushTokenUploader;
import app.printing.settings.PrintSettingsStore;

public final class ServiceWithDepsFactory implements Provider<PrintSettingsStore> {
  private final ApplicationModule module;

  private final Provider<Cache> cacheProvider;

  private final Provider<PushTokenUploader> pushTokenUploaderProvider;

  public ServiceWithDepsFactory(ApplicationModule module, Provider<Cache> cacheProvider,
      Provider<PushTokenUploader> pushTokenUploaderProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.pushTokenUploaderProvider = pushTokenUploaderProvider;
  }

  public static ServiceWithDepsFactory create(ApplicationModule module, Provider<Cache> cacheProvider,
      Provider<PushTokenUploader> pushTokenUploaderProvider) {
    return new ServiceWithDepsFactory(module, cacheProvider, pushTokenUploaderProvider);
  }

  /**
   * Argument order is cache, then pushTokenUploader, and it must match
   * ApplicationModule.providePushTokenStore.
   */
  public static PrintSettingsStore providePrintSettingsStore(ApplicationModule module, Cache cache,
      PushTokenUploader pushTokenUploader) {
    return Preconditions.checkNotNullFromProvides(module.providePushTokenStore(cache, pushTokenUploader));
  }

  @Override
  public PrintSettingsStore get() {
    return providePrintSettingsStore(module, cacheProvider.get(), pushTokenUploaderProvider.get());
  }
}
