/*
 * Supplies a ConfigService by passing a Retrofit to ServiceModule.createConfigService; get()
 * resolves the Retrofit and then uses the static provideConfigService.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.config.ConfigService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * ConfigService built by ServiceModule.createConfigService; ConfigApiFactory builds the same type
 * through ServicesModule.
 */
public final class ConfigServiceFactory implements Provider {
  private final ServiceModule module;

  /**
   * Asked on every get(); the factory never stores the Retrofit it returns.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ConfigServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static ConfigServiceFactory create(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ConfigServiceFactory(module, retrofitProvider);
  }

  public static ConfigService provideConfigService(ServiceModule module, Retrofit retrofit) {
    // Preconditions.checkNotNullFromProvides wraps the module result, so a null service fails here.
    return Preconditions.checkNotNullFromProvides(module.createConfigService(retrofit));
  }

  @Override
  public ConfigService get() {
    // No result is cached, so two calls reach createConfigService twice; whether they yield one
    // instance is up to the module.
    return provideConfigService(module, retrofitProvider.get());
  }
}
