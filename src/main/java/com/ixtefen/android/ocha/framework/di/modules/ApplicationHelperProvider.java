/*
 * Supplies a PrinterGateway. get reads an Application from its provider and passes it through the
 * static provideApplicationHelper to ServicesModule's providePrinterGateway. No instance is kept,
 * so every get call repeats both the provider lookup and the module call.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import android.app.Application;

import app.binding.model.PrinterGateway;
import javax.inject.Provider;

public final class ApplicationHelperProvider implements Provider {
  private final ServicesModule module;

  private final Provider<Application> applicationProvider;

  public ApplicationHelperProvider(ServicesModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static ApplicationHelperProvider create(ServicesModule module,
      Provider<Application> applicationProvider) {
    return new ApplicationHelperProvider(module, applicationProvider);
  }

  /**
   * The module's result passes through Preconditions.checkNotNullFromProvides before it is returned, so callers need no null test
   * of their own.
   */
  public static PrinterGateway provideApplicationHelper(ServicesModule instance,
      Application application) {
    // A null from providePrinterGateway makes this throw a NullPointerException at injection time.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.providePrinterGateway(application));
  }

  @Override
  public PrinterGateway get() {
    return provideApplicationHelper(module, applicationProvider.get());
  }
}
