/*
 * Supplies a PrinterCallback by passing the Application to ServiceModule.provideConfigStorage.
 * get() resolves the Application and delegates to the static provideStorage.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import android.app.Application;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import printer.api.PrinterCallback;

public final class StorageFactory implements Provider {
  private final ServiceModule module;

  /**
   * Read only in get().
   */
  private final Provider<Application> applicationProvider;

  public StorageFactory(ServiceModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static StorageFactory create(ServiceModule module,
      Provider<Application> applicationProvider) {
    return new StorageFactory(module, applicationProvider);
  }

  public static PrinterCallback provideStorage(ServiceModule module, Application application) {
    // Preconditions.checkNotNullFromProvides wraps the module result, so a null return fails here.
    return Preconditions.checkNotNullFromProvides(module.provideConfigStorage(application));
  }

  @Override
  public PrinterCallback get() {
    // Each call repeats the module call; the factory keeps no PrinterCallback between calls.
    return provideStorage(module, applicationProvider.get());
  }
}
