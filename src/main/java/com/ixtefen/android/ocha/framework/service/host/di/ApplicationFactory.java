/*
 * Supplies the PrinterGateway binding by calling ServiceModule.providePrinterGateway and throwing
 * if that returns null; the component wraps this factory so that one gateway is built per
 * component.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import app.binding.model.PrinterGateway;

import javax.inject.Provider;

public final class ApplicationFactory implements Provider {
  private final ServiceModule serviceModule;

  public ApplicationFactory(ServiceModule serviceModule) {
    this.serviceModule = serviceModule;
  }

  @Override
  public PrinterGateway get() {
    return provideInstance(serviceModule);
  }

  public static ApplicationFactory create(ServiceModule serviceModule) {
    return new ApplicationFactory(serviceModule);
  }

  /**
   * Static, so the component or a test can get a gateway without creating a factory instance.
   */
  public static PrinterGateway provideInstance(ServiceModule serviceModule) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(serviceModule.providePrinterGateway());
  }
}
