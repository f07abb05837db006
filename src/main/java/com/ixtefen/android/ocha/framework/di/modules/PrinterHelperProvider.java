package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.printer.PrinterService;
import javax.inject.Provider;
import app.printer.interactor.PrinterInteractor;

/**
 * Factory that builds a PrinterInteractor by handing a PrinterService to the module's
 * providePrinterHelper method.
 */
public final class PrinterHelperProvider implements Provider {
  private final ServicesModule module;

  private final Provider<PrinterService> serviceProvider;

  public PrinterHelperProvider(ServicesModule module,
      Provider<PrinterService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  public static PrinterHelperProvider create(ServicesModule module,
      Provider<PrinterService> serviceProvider) {
    return new PrinterHelperProvider(module, serviceProvider);
  }

  /**
   * The module's result passes through Preconditions.checkNotNullFromProvides before it is returned, so callers need no null test
   * of their own.
   */
  public static PrinterInteractor providePrinterHelper(ServicesModule instance,
      PrinterService service) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.providePrinterInteractor(service));
  }

  @Override
  public PrinterInteractor get() {
    // The service is requested from its provider each time get runs.
    return providePrinterHelper(module, serviceProvider.get());
  }
}
