package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.setting.SettingService;

import retrofit2.Retrofit;

import javax.inject.Provider;

import dagger.internal.Preconditions;

/**
 * Dagger provider that creates a SettingService through ServiceProvidersModule from the supplied
 * Retrofit. Nothing is cached here.
 */
public final class SettingServiceFactory implements Provider<SettingService> {
  private final ServiceProvidersModule module;

  private final Provider<Retrofit> retrofitProvider;

  public SettingServiceFactory(ServiceProvidersModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static SettingServiceFactory create(
      ServiceProvidersModule module, Provider<Retrofit> retrofitProvider) {
    return new SettingServiceFactory(module, retrofitProvider);
  }

  public static SettingService provideSettingService(
      ServiceProvidersModule instance, Retrofit retrofit) {
    return Preconditions.e(instance.provideSettingService(retrofit));
  }

  @Override
  public SettingService get() {
    // Every call fetches Retrofit again and builds a new result through the module.
    return provideSettingService(module, retrofitProvider.get());
  }
}
