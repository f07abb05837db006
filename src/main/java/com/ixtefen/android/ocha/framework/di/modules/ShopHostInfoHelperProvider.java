/*
 * Supplies a HostInfoRepository. get takes a ShopHostInfoService from its provider and passes it
 * through provideShopHostInfoHelper to ServiceModule's provideShopHostInfoRepository.
 * ShopHostInfoServiceProvider in this package builds that service type from a Retrofit.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.cart.hostdata.HostInfoRepository;
import com.ixtefen.android.ocha.framework.service.host.ShopHostInfoService;
import javax.inject.Provider;

public final class ShopHostInfoHelperProvider implements
    Provider {
  private final ServiceModule module;

  private final Provider<ShopHostInfoService> serviceProvider;

  public ShopHostInfoHelperProvider(ServiceModule module,
      Provider<ShopHostInfoService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  public static ShopHostInfoHelperProvider create(ServiceModule module,
      Provider<ShopHostInfoService> serviceProvider) {
    return new ShopHostInfoHelperProvider(module, serviceProvider);
  }

  /**
   * The public name says helper, but the module method it calls is provideShopHostInfoRepository.
   * The result goes through Preconditions.checkNotNullFromProvides.
   */
  public static HostInfoRepository provideShopHostInfoHelper(ServiceModule instance,
      ShopHostInfoService service) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException instead
    // of returning it.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideShopHostInfoRepository(service));
  }

  @Override
  public HostInfoRepository get() {
    // The service is looked up and the module is called on every get, and nothing is kept.
    return provideShopHostInfoHelper(module, serviceProvider.get());
  }
}
