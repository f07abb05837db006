/*
 * Builds a PrinterInfoGateway through ServicesModule.provideConfigPrinterGateway, which takes a
 * ConfigService as well as the CommonDataApi and the PrinterPredicate. The instance form resolves
 * all three dependencies from providers on each get(). The static provideConfigRepository takes
 * them already resolved. The factory stores no result.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.config.ConfigService;

import app.commondata.api.CommonDataApi;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import printer.api.PrinterInfoGateway;

import printer.api.PrinterPredicate;

/**
 * Yields a PrinterInfoGateway from a CommonDataApi and a PrinterPredicate.
 */
public final class ConfigRepositoryFactory implements Provider {
  private final ServicesModule module;

  /**
   * Passed to the module first, ahead of the two dependencies named in the class comment.
   */
  private final Provider<ConfigService> configServiceProvider;

  private final Provider<CommonDataApi> commonDataApiProvider;

  private final Provider<PrinterPredicate> printerPredicateProvider;

  public ConfigRepositoryFactory(ServicesModule module,
      Provider<ConfigService> configServiceProvider, Provider<CommonDataApi> commonDataApiProvider,
      Provider<PrinterPredicate> printerPredicateProvider) {
    this.module = module;
    this.configServiceProvider = configServiceProvider;
    this.commonDataApiProvider = commonDataApiProvider;
    this.printerPredicateProvider = printerPredicateProvider;
  }

  public static ConfigRepositoryFactory create(ServicesModule module,
      Provider<ConfigService> configServiceProvider, Provider<CommonDataApi> commonDataApiProvider,
      Provider<PrinterPredicate> printerPredicateProvider) {
    // Plain forwarding; none of the providers is checked or called until get().
    return new ConfigRepositoryFactory(module, configServiceProvider, commonDataApiProvider, printerPredicateProvider);
  }

  public static PrinterInfoGateway provideConfigRepository(ServicesModule module,
      ConfigService configService, CommonDataApi commonDataApi, PrinterPredicate printerPredicate) {
    // Order configService, commonDataApi, printerPredicate follows provideConfigPrinterGateway; Preconditions.checkNotNullFromProvides wraps
    // the result, so a null return fails here.
    return Preconditions.checkNotNullFromProvides(module.provideConfigPrinterGateway(configService, commonDataApi, printerPredicate));
  }

  @Override
  public PrinterInfoGateway get() {
    // Providers resolve left to right: configService, then commonDataApi, then printerPredicate.
    // If one throws, the later ones are never asked.
    return provideConfigRepository(module, configServiceProvider.get(), commonDataApiProvider.get(), printerPredicateProvider.get());
  }
}
