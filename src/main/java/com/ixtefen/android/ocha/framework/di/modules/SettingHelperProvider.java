/*
 * Supplies a SettingRepository. get fetches a SettingService from its provider and passes it
 * through provideSettingHelper to the module's provideSettingRepository. SettingServiceProvider in
 * this package produces that service type from a Retrofit.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.setting.SettingService;
import javax.inject.Provider;
import setting.SettingRepository;

/**
 * Factory that builds a SettingRepository from ServiceModule, not ServicesModule, using a
 * SettingService drawn from its provider.
 */
public final class SettingHelperProvider implements
    Provider {
  private final ServiceModule module;

  private final Provider<SettingService> serviceProvider;

  public SettingHelperProvider(ServiceModule module,
      Provider<SettingService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  public static SettingHelperProvider create(ServiceModule module,
      Provider<SettingService> serviceProvider) {
    return new SettingHelperProvider(module, serviceProvider);
  }

  /**
   * A null from provideSettingRepository is turned into a NullPointerException by
   * checkNotNullFromProvides instead of being returned.
   */
  public static SettingRepository provideSettingHelper(ServiceModule instance,
      SettingService service) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSettingRepository(service));
  }

  @Override
  public SettingRepository get() {
    // The service provider and the module method are both called again on every get.
    return provideSettingHelper(module, serviceProvider.get());
  }
}
