package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.config.ConfigService;

import dagger.internal.Preconditions;

import inject.Provider;

import retrofit2.Retrofit;

/**
 * Same ConfigService type as ConfigServiceFactory but built through ComponentInitModule; the two
 * can yield distinct instances.
 */
public final class ConfigApiFactory implements Provider {
  private final ComponentInitModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ConfigApiFactory(ComponentInitModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static ConfigApiFactory create(ComponentInitModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ConfigApiFactory(module, retrofitProvider);
  }

  public static ConfigService provideConfigService(ComponentInitModule module, Retrofit retrofit) {
    // Preconditions.e wraps the module result, so a null service fails here.
    return Preconditions.e(module.provideConfigService(retrofit));
  }

  @Override
  public ConfigService get() {
    return provideConfigService(module, retrofitProvider.get());
  }
}
