package com.ixtefen.android.ocha.framework.di.modules;

import app.gcache.Cache;
import dagger.internal.Preconditions;
import lj.a_2;
import notification.PushTokenUploader;
import app.printing.settings.PrintSettingsStore;

/**
 * Produces PrintSettingsStore from a Cache and a PushTokenUploader. Both are resolved only when
 * get() runs.
 */
public final class ServiceWithDepsFactory implements a_2<PrintSettingsStore> {
  private final ApplicationModule module;

  private final a_2<Cache> cacheProvider;

  private final a_2<PushTokenUploader> pushTokenUploaderProvider;

  public ServiceWithDepsFactory(ApplicationModule module, a_2<Cache> cacheProvider,
      a_2<PushTokenUploader> pushTokenUploaderProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.pushTokenUploaderProvider = pushTokenUploaderProvider;
  }

  public static ServiceWithDepsFactory create(ApplicationModule module, a_2<Cache> cacheProvider,
      a_2<PushTokenUploader> pushTokenUploaderProvider) {
    return new ServiceWithDepsFactory(module, cacheProvider, pushTokenUploaderProvider);
  }

  /**
   * Argument order is cache, then pushTokenUploader, and it must match
   * ApplicationModule.providePrintSettingsStore.
   */
  public static PrintSettingsStore providePrintSettingsStore(ApplicationModule module, Cache cache,
      PushTokenUploader pushTokenUploader) {
    return Preconditions.e(module.providePrintSettingsStore(cache, pushTokenUploader));
  }

  @Override
  public PrintSettingsStore get() {
    // cacheProvider is queried before pushTokenUploaderProvider on each call, because Java
    // evaluates arguments left to right.
    return providePrintSettingsStore(module, cacheProvider.get(), pushTokenUploaderProvider.get());
  }
}
