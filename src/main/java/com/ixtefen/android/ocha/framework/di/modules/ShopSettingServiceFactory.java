/*
 * Adapts ServicesModule.createSettingService to a Provider. Each get() takes a Retrofit from the
 * injected provider and builds a new SettingService from it, so nothing is cached here.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.setting.SettingService;

import retrofit2.Retrofit;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ShopSettingServiceFactory implements Provider<SettingService> {
  private final ServicesModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ShopSettingServiceFactory(
      ServicesModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static ShopSettingServiceFactory create(
      ServicesModule module, Provider<Retrofit> retrofitProvider) {
    return new ShopSettingServiceFactory(module, retrofitProvider);
  }

  public static SettingService provideShopSettingService(
      ServicesModule instance, Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module returns null. The static form can be called
    // directly with a Retrofit already at hand.
    return Preconditions.checkNotNullFromProvides(instance.createSettingService(retrofit));
  }

  @Override
  public SettingService get() {
    return provideShopSettingService(module, retrofitProvider.get());
  }
}
