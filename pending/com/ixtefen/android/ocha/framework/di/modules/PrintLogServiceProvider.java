package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.printlog.PrintLogService;

import inject.Provider;
import retrofit2.Retrofit;

/**
 * Factory that builds a PrintLogService by handing a Retrofit to the module's
 * providePrintLogService method.
 */
public final class PrintLogServiceProvider implements Provider {
  private final ComponentInitModule module;

  private final Provider<Retrofit> retrofitProvider;

  public PrintLogServiceProvider(ComponentInitModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static PrintLogServiceProvider create(ComponentInitModule module,
      Provider<Retrofit> retrofitProvider) {
    return new PrintLogServiceProvider(module, retrofitProvider);
  }

  /**
   * The module's result goes through b_2.e, so callers rely on that check rather than their own
   * null tests.
   */
  public static PrintLogService providePrintLogService(ComponentInitModule instance,
      Retrofit retrofit) {
    return dagger.internal.b_2.e(instance.providePrintLogService(retrofit));
  }

  @Override
  public PrintLogService get() {
    // A Retrofit is fetched on each call, and a service is built from it each time.
    return providePrintLogService(module, retrofitProvider.get());
  }
}
