/*
 * Supplies a PrinterService by passing a Retrofit from its provider through providePrinterService
 * to ServicesModule's createPrinterService. PrinterHelperProvider takes this service type to build
 * a PrinterInteractor.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.printer.PrinterService;

import javax.inject.Provider;
import retrofit2.Retrofit;

public final class PrinterServiceProvider implements Provider {
  private final ServicesModule module;

  private final Provider<Retrofit> retrofitProvider;

  public PrinterServiceProvider(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static PrinterServiceProvider create(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    return new PrinterServiceProvider(module, retrofitProvider);
  }

  /**
   * The module's result goes through Preconditions.checkNotNullFromProvides, so callers rely on that check rather than their own
   * null tests.
   */
  public static PrinterService providePrinterService(ServicesModule instance,
      Retrofit retrofit) {
    // If createPrinterService returns null, this throws a NullPointerException rather than
    // returning it.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createPrinterService(retrofit));
  }

  @Override
  public PrinterService get() {
    // Nothing is cached: the Retrofit provider and the module are both called on every get.
    return providePrinterService(module, retrofitProvider.get());
  }
}
