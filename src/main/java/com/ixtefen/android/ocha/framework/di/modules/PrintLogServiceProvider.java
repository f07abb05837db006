/*
 * Supplies a PrintLogService by passing a Retrofit from its provider through
 * providePrintLogService to ServicesModule's createPrintLogService. PrintLogHelperProvider takes
 * this service type to build a PrintLogInteractor.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.printlog.PrintLogService;

import javax.inject.Provider;
import retrofit2.Retrofit;

public final class PrintLogServiceProvider implements Provider {
  private final ServicesModule module;

  private final Provider<Retrofit> retrofitProvider;

  public PrintLogServiceProvider(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static PrintLogServiceProvider create(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    return new PrintLogServiceProvider(module, retrofitProvider);
  }

  /**
   * The module's result goes through Preconditions.checkNotNullFromProvides, so callers rely on that check rather than their own
   * null tests.
   */
  public static PrintLogService providePrintLogService(ServicesModule instance,
      Retrofit retrofit) {
    // A null from createPrintLogService turns into a NullPointerException here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createPrintLogService(retrofit));
  }

  @Override
  public PrintLogService get() {
    // Retrofit is fetched and the module is called anew on each get.
    return providePrintLogService(module, retrofitProvider.get());
  }
}
