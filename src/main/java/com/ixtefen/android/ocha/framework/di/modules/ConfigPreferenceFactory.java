/*
 * Supplies a PrinterSource by passing a ConfigService to ServiceModule.provideConfigReader; the
 * name speaks of a preference, but the built type is a PrinterSource. get() resolves the
 * ConfigService and then takes the same static path, provideConfigPreference, that callers with a
 * ready service can use.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.config.ConfigService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import printer.api.PrinterSource;

public final class ConfigPreferenceFactory implements Provider {
  private final ServiceModule module;

  private final Provider<ConfigService> configServiceProvider;

  public ConfigPreferenceFactory(ServiceModule module,
      Provider<ConfigService> configServiceProvider) {
    this.module = module;
    this.configServiceProvider = configServiceProvider;
  }

  public static ConfigPreferenceFactory create(ServiceModule module,
      Provider<ConfigService> configServiceProvider) {
    return new ConfigPreferenceFactory(module, configServiceProvider);
  }

  public static PrinterSource provideConfigPreference(ServiceModule module,
      ConfigService configService) {
    // Preconditions.checkNotNullFromProvides wraps the module result, so a null reader fails here.
    return Preconditions.checkNotNullFromProvides(module.provideConfigReader(configService));
  }

  @Override
  public PrinterSource get() {
    // Each call asks configServiceProvider anew and repeats the module call; nothing is kept here.
    return provideConfigPreference(module, configServiceProvider.get());
  }
}
