package com.ixtefen.android.ocha.framework.di.modules;

import android.app.Application;

import app.binding.model.PrinterGateway;
import inject.Provider;

/**
 * Factory that builds a PrinterGateway from the Application, using the module's
 * provideApplicationHelper method.
 */
public final class ApplicationHelperProvider implements Provider {
  private final ComponentInitModule module;

  private final Provider<Application> applicationProvider;

  public ApplicationHelperProvider(ComponentInitModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static ApplicationHelperProvider create(ComponentInitModule module,
      Provider<Application> applicationProvider) {
    return new ApplicationHelperProvider(module, applicationProvider);
  }

  /**
   * The module's result passes through b_2.e before it is returned, so callers need no null test
   * of their own.
   */
  public static PrinterGateway provideApplicationHelper(ComponentInitModule instance,
      Application application) {
    return dagger.internal.b_2.e(instance.provideApplicationHelper(application));
  }

  @Override
  public PrinterGateway get() {
    // The Application is requested from its provider on every call.
    return provideApplicationHelper(module, applicationProvider.get());
  }
}
