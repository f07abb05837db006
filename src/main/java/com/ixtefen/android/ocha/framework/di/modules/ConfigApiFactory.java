package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.config.ConfigService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Same ConfigService type as ConfigServiceFactory but built through ServicesModule; the two
 * can yield distinct instances.
 */
public final class ConfigApiFactory implements Provider {
  private final ServicesModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ConfigApiFactory(ServicesModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static ConfigApiFactory create(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ConfigApiFactory(module, retrofitProvider);
  }

  public static ConfigService provideConfigService(ServicesModule module, Retrofit retrofit) {
    // Preconditions.checkNotNullFromProvides wraps the module result, so a null service fails here.
    return Preconditions.checkNotNullFromProvides(module.createConfigService(retrofit));
  }

  @Override
  public ConfigService get() {
    return provideConfigService(module, retrofitProvider.get());
  }
}
