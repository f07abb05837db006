package com.ixtefen.android.ocha.framework.di.modules;

import app.cart.datastore.QrCodeRepository;
import com.ixtefen.android.ocha.framework.service.cart.ExtensionService;
import inject.Provider;

/**
 * Factory that builds a QrCodeRepository by handing an ExtensionService to the module's
 * provideExtensionHelper method.
 */
public final class ExtensionHelperProvider implements Provider {
  private final ComponentInitModule module;

  private final Provider<ExtensionService> serviceProvider;

  public ExtensionHelperProvider(ComponentInitModule module,
      Provider<ExtensionService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  public static ExtensionHelperProvider create(ComponentInitModule module,
      Provider<ExtensionService> serviceProvider) {
    return new ExtensionHelperProvider(module, serviceProvider);
  }

  /**
   * The module's result passes through b_2.e before it is returned to the caller.
   */
  public static QrCodeRepository provideExtensionHelper(ComponentInitModule instance,
      ExtensionService service) {
    return dagger.internal.b_2.e(instance.provideExtensionHelper(service));
  }

  @Override
  public QrCodeRepository get() {
    // The service is requested from its provider every time get runs.
    return provideExtensionHelper(module, serviceProvider.get());
  }
}
