/*
 * Each get() pulls a Retrofit from its provider and hands it to DataModule.provideSettingService.
 * A null from the module becomes an exception instead of reaching the object graph. create and the
 * constructor only store the module and provider, and no service is built until get() runs.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.setting.SettingService;

import retrofit2.Retrofit;

import javax.inject.Provider;

import dagger.internal.Preconditions;

/**
 * Dagger provider that creates a SettingService through DataModule from the supplied
 * Retrofit. Nothing is cached here.
 */
public final class SettingServiceFactory implements Provider<SettingService> {
  private final DataModule module;

  private final Provider<Retrofit> retrofitProvider;

  public SettingServiceFactory(DataModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static SettingServiceFactory create(
      DataModule module, Provider<Retrofit> retrofitProvider) {
    return new SettingServiceFactory(module, retrofitProvider);
  }

  public static SettingService provideSettingService(
      DataModule instance, Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module returns null. This static form can also be
    // called directly when a Retrofit is already available, with no factory instance.
    return Preconditions.checkNotNullFromProvides(instance.provideSettingService(retrofit));
  }

  @Override
  public SettingService get() {
    return provideSettingService(module, retrofitProvider.get());
  }
}
