/*
 * Supplies a SettingService by passing a Retrofit from its provider through provideSettingService
 * to ServiceModule's createSettingService. SettingHelperProvider turns this service type into a
 * SettingRepository.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.setting.SettingService;

import javax.inject.Provider;
import retrofit2.Retrofit;

public final class SettingServiceProvider implements
    Provider {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public SettingServiceProvider(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static SettingServiceProvider create(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new SettingServiceProvider(module, retrofitProvider);
  }

  /**
   * The result goes through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static SettingService provideSettingService(ServiceModule instance, Retrofit retrofit) {
    // Throws a NullPointerException if createSettingService returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createSettingService(retrofit));
  }

  @Override
  public SettingService get() {
    // Each call fetches Retrofit again and repeats the module call.
    return provideSettingService(module, retrofitProvider.get());
  }
}
