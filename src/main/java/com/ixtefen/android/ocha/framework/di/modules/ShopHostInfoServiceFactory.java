/*
 * Supplies a ShopHostInfoService from DataModule. get() reads a Retrofit from retrofitProvider on
 * every call and passes it to the static provideShopHostInfoService, which null-checks what
 * DataModule returns. The factory stores only the module and the provider, both set once in the
 * constructor or create, so it caches nothing between calls. Its output can feed
 * ShopHostInfoWrapperFactory, which takes a Provider<ShopHostInfoService>.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.host.ShopHostInfoService;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Supplies ShopHostInfoService through DataModule. ServicesShopHostInfoServiceFactory
 * produces the same type through ServicesModule.
 */
public final class ShopHostInfoServiceFactory implements Provider<ShopHostInfoService> {
  private final DataModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ShopHostInfoServiceFactory(DataModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static ShopHostInfoServiceFactory create(DataModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ShopHostInfoServiceFactory(module, retrofitProvider);
  }

  /**
   * Delegates to DataModule.provideShopHostInfoService. Swapping modules changes which
   * implementation callers receive.
   */
  public static ShopHostInfoService provideShopHostInfoService(DataModule module,
      Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.provideShopHostInfoService(retrofit));
  }

  @Override
  public ShopHostInfoService get() {
    return provideShopHostInfoService(module, retrofitProvider.get());
  }
}
