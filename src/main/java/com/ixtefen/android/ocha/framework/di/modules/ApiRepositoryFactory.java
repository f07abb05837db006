package com.ixtefen.android.ocha.framework.di.modules;

import app.gcache.Cache;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import app.data.service.JalraTroService;

import javax.inject.Provider;

import setting.SettingRepository;

import app.storage2.DetailRepository;

/**
 * Produces a DetailRepository from ServiceModule.provideAccountRepository; "client" is a Cache and
 * "config" is a JalraTroService.
 */
public final class ApiRepositoryFactory implements Provider {
  private final ServiceModule module;

  private final Provider<Cache> clientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<SettingRepository> settingProvider;

  private final Provider<JalraTroService> configProvider;

  public ApiRepositoryFactory(ServiceModule module, Provider<Cache> clientProvider,
      Provider<Gson> gsonProvider, Provider<SettingRepository> settingProvider,
      Provider<JalraTroService> configProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
    this.settingProvider = settingProvider;
    this.configProvider = configProvider;
  }

  public static ApiRepositoryFactory create(ServiceModule module, Provider<Cache> clientProvider,
      Provider<Gson> gsonProvider, Provider<SettingRepository> settingProvider,
      Provider<JalraTroService> configProvider) {
    return new ApiRepositoryFactory(module, clientProvider, gsonProvider, settingProvider, configProvider);
  }

  public static DetailRepository provideApiRepository(ServiceModule module, Cache client,
      Gson gson, SettingRepository setting, JalraTroService config) {
    // Parameter order client, gson, setting, config is what the module method receives; keep it in
    // step with that signature.
    return Preconditions.checkNotNullFromProvides(module.provideAccountRepository(client, gson, setting, config));
  }

  @Override
  public DetailRepository get() {
    // Every get() pulls all four dependencies anew and builds a new repository unless the module
    // itself caches.
    return provideApiRepository(module, clientProvider.get(), gsonProvider.get(), settingProvider.get(), configProvider.get());
  }
}
