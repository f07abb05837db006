package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.cart.ExtensionService;

import inject.Provider;
import retrofit2.Retrofit;

/**
 * Factory that builds an ExtensionService by handing a Retrofit to the module's
 * provideExtensionService method.
 */
public final class ExtensionServiceProvider implements Provider {
  private final ComponentInitModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ExtensionServiceProvider(ComponentInitModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static ExtensionServiceProvider create(ComponentInitModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ExtensionServiceProvider(module, retrofitProvider);
  }

  /**
   * The module's result goes through b_2.e, so callers rely on that check rather than their own
   * null tests.
   */
  public static ExtensionService provideExtensionService(ComponentInitModule instance,
      Retrofit retrofit) {
    return dagger.internal.b_2.e(instance.provideExtensionService(retrofit));
  }

  @Override
  public ExtensionService get() {
    // A Retrofit is requested every time; no instance is kept here.
    return provideExtensionService(module, retrofitProvider.get());
  }
}
