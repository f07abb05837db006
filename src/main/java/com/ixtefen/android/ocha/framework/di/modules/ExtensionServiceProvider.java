/*
 * Supplies an ExtensionService by passing a Retrofit from its provider through
 * provideExtensionService to ServicesModule's createExtensionService. ExtensionHelperProvider
 * takes this service type to build a QrCodeRepository.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.cart.ExtensionService;

import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ExtensionServiceProvider implements Provider {
  private final ServicesModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ExtensionServiceProvider(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static ExtensionServiceProvider create(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ExtensionServiceProvider(module, retrofitProvider);
  }

  /**
   * The module's result goes through Preconditions.checkNotNullFromProvides, so callers rely on that check rather than their own
   * null tests.
   */
  public static ExtensionService provideExtensionService(ServicesModule instance,
      Retrofit retrofit) {
    // Throws a NullPointerException if createExtensionService returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createExtensionService(retrofit));
  }

  @Override
  public ExtensionService get() {
    // Retrofit is fetched and the module is called on every get, and nothing is cached.
    return provideExtensionService(module, retrofitProvider.get());
  }
}
