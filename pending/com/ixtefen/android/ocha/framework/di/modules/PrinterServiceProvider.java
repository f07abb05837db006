package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.printer.PrinterService;

import inject.Provider;
import retrofit2.Retrofit;

/**
 * Factory that builds a PrinterService by handing a Retrofit to the module's providePrinterService
 * method.
 */
public final class PrinterServiceProvider implements Provider {
  private final ComponentInitModule module;

  private final Provider<Retrofit> retrofitProvider;

  public PrinterServiceProvider(ComponentInitModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static PrinterServiceProvider create(ComponentInitModule module,
      Provider<Retrofit> retrofitProvider) {
    return new PrinterServiceProvider(module, retrofitProvider);
  }

  /**
   * The module's result goes through b_2.e, so callers rely on that check rather than their own
   * null tests.
   */
  public static PrinterService providePrinterService(ComponentInitModule instance,
      Retrofit retrofit) {
    return dagger.internal.b_2.e(instance.providePrinterService(retrofit));
  }

  @Override
  public PrinterService get() {
    // A Retrofit is fetched anew on each call.
    return providePrinterService(module, retrofitProvider.get());
  }
}
