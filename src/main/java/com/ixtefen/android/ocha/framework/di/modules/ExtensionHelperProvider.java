/*
 * Supplies a QrCodeRepository by taking an ExtensionService from its provider and passing it
 * through provideExtensionHelper to ServicesModule's provideQrCodeRepository.
 * ExtensionServiceProvider in this package produces that ExtensionService type from a Retrofit.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.cart.datastore.QrCodeRepository;
import com.ixtefen.android.ocha.framework.service.cart.ExtensionService;
import javax.inject.Provider;

public final class ExtensionHelperProvider implements Provider {
  private final ServicesModule module;

  private final Provider<ExtensionService> serviceProvider;

  public ExtensionHelperProvider(ServicesModule module,
      Provider<ExtensionService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  public static ExtensionHelperProvider create(ServicesModule module,
      Provider<ExtensionService> serviceProvider) {
    return new ExtensionHelperProvider(module, serviceProvider);
  }

  /**
   * The module's result passes through Preconditions.checkNotNullFromProvides before it is returned to the caller.
   */
  public static QrCodeRepository provideExtensionHelper(ServicesModule instance,
      ExtensionService service) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideQrCodeRepository(service));
  }

  @Override
  public QrCodeRepository get() {
    // The service is fetched on every call and the module method runs anew, so no result is cached
    // here.
    return provideExtensionHelper(module, serviceProvider.get());
  }
}
