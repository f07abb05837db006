package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.printer.PrinterService;
import inject.Provider;
import printer.PrinterRepository;

/**
 * Factory that builds a PrinterRepository by handing a PrinterService to the module's
 * providePrinterHelper method.
 */
public final class PrinterHelperProvider implements Provider {
  private final ComponentInitModule module;

  private final Provider<PrinterService> serviceProvider;

  public PrinterHelperProvider(ComponentInitModule module,
      Provider<PrinterService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  public static PrinterHelperProvider create(ComponentInitModule module,
      Provider<PrinterService> serviceProvider) {
    return new PrinterHelperProvider(module, serviceProvider);
  }

  /**
   * The module's result passes through b_2.e before it is returned, so callers need no null test
   * of their own.
   */
  public static PrinterRepository providePrinterHelper(ComponentInitModule instance,
      PrinterService service) {
    return dagger.internal.b_2.e(instance.providePrinterHelper(service));
  }

  @Override
  public PrinterRepository get() {
    // The service is requested from its provider each time get runs.
    return providePrinterHelper(module, serviceProvider.get());
  }
}
