package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.config.ConfigService;

import app.commondata.api.CommonDataApi;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import printer.api.PrinterInfoGateway;

import printer.api.PrinterPredicate;

/**
 * Yields a PrinterInfoGateway; "store" is a CommonDataApi and "preference" a PrinterPredicate.
 */
public final class ConfigRepositoryFactory implements Provider {
  private final ServicesModule module;

  private final Provider<ConfigService> configServiceProvider;

  private final Provider<CommonDataApi> storeProvider;

  private final Provider<PrinterPredicate> preferenceProvider;

  public ConfigRepositoryFactory(ServicesModule module,
      Provider<ConfigService> configServiceProvider, Provider<CommonDataApi> storeProvider,
      Provider<PrinterPredicate> preferenceProvider) {
    this.module = module;
    this.configServiceProvider = configServiceProvider;
    this.storeProvider = storeProvider;
    this.preferenceProvider = preferenceProvider;
  }

  public static ConfigRepositoryFactory create(ServicesModule module,
      Provider<ConfigService> configServiceProvider, Provider<CommonDataApi> storeProvider,
      Provider<PrinterPredicate> preferenceProvider) {
    return new ConfigRepositoryFactory(module, configServiceProvider, storeProvider, preferenceProvider);
  }

  public static PrinterInfoGateway provideConfigRepository(ServicesModule module,
      ConfigService configService, CommonDataApi store, PrinterPredicate preference) {
    // Order configService, store, preference follows provideConfigPrinterGateway; Preconditions.checkNotNullFromProvides wraps
    // the result, so a null return fails here.
    return Preconditions.checkNotNullFromProvides(module.provideConfigPrinterGateway(configService, store, preference));
  }

  @Override
  public PrinterInfoGateway get() {
    // All three dependencies are resolved anew per get().
    return provideConfigRepository(module, configServiceProvider.get(), storeProvider.get(), preferenceProvider.get());
  }
}
