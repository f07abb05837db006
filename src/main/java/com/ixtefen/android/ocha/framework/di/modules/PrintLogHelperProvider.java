/*
 * Supplies a PrintLogInteractor by taking a PrintLogService from its provider and passing it
 * through providePrintLogHelper to ServicesModule's providePrintLogInteractor.
 * PrintLogServiceProvider in this package produces that service type from a Retrofit.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.printlog.PrintLogInteractor;
import com.ixtefen.android.ocha.framework.service.printlog.PrintLogService;
import javax.inject.Provider;

public final class PrintLogHelperProvider implements
    Provider {
  private final ServicesModule module;

  private final Provider<PrintLogService> serviceProvider;

  public PrintLogHelperProvider(ServicesModule module,
      Provider<PrintLogService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  public static PrintLogHelperProvider create(ServicesModule module,
      Provider<PrintLogService> serviceProvider) {
    return new PrintLogHelperProvider(module, serviceProvider);
  }

  /**
   * The module's result passes through Preconditions.checkNotNullFromProvides before it is returned to the caller.
   */
  public static PrintLogInteractor providePrintLogHelper(ServicesModule instance,
      PrintLogService service) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.providePrintLogInteractor(service));
  }

  @Override
  public PrintLogInteractor get() {
    // Each call fetches the service and runs the module method again, and nothing is held between
    // calls.
    return providePrintLogHelper(module, serviceProvider.get());
  }
}
