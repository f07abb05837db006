/*
 * Builds a DetailRepository by handing a Cache, a Gson, a SettingRepository and a JalraTroService
 * to ServiceModule.provideAccountRepository. get() pulls each dependency from its provider at call
 * time. The static provideApiRepository takes ready values instead. Both paths end in the same
 * module call. Only the module and the providers are stored, so nothing is cached between calls.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.gcache.Cache;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import app.data.service.JalraTroService;

import javax.inject.Provider;

import setting.SettingRepository;

import app.storage2.DetailRepository;

/**
 * Produces a DetailRepository from ServiceModule.provideAccountRepository, given a Cache,
 * a Gson, a SettingRepository and a JalraTroService.
 */
public final class ApiRepositoryFactory implements Provider {
  private final ServiceModule module;

  private final Provider<Cache> cacheProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<SettingRepository> settingProvider;

  private final Provider<JalraTroService> jalraTroServiceProvider;

  public ApiRepositoryFactory(ServiceModule module, Provider<Cache> cacheProvider,
      Provider<Gson> gsonProvider, Provider<SettingRepository> settingProvider,
      Provider<JalraTroService> jalraTroServiceProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.gsonProvider = gsonProvider;
    this.settingProvider = settingProvider;
    this.jalraTroServiceProvider = jalraTroServiceProvider;
  }

  /**
   * Only forwards to the constructor; no argument is checked for null, so a null provider fails on
   * the first get().
   */
  public static ApiRepositoryFactory create(ServiceModule module, Provider<Cache> cacheProvider,
      Provider<Gson> gsonProvider, Provider<SettingRepository> settingProvider,
      Provider<JalraTroService> jalraTroServiceProvider) {
    return new ApiRepositoryFactory(module, cacheProvider, gsonProvider, settingProvider, jalraTroServiceProvider);
  }

  public static DetailRepository provideApiRepository(ServiceModule module, Cache cache,
      Gson gson, SettingRepository setting, JalraTroService jalraTroService) {
    // Parameter order cache, gson, setting, jalraTroService is what the module method receives; keep it in
    // step with that signature.
    return Preconditions.checkNotNullFromProvides(module.provideAccountRepository(cache, gson, setting, jalraTroService));
  }

  @Override
  public DetailRepository get() {
    // Java evaluates arguments left to right, so the providers are asked from cache through to
    // jalraTroService. An exception from any of them stops the call before the module runs.
    return provideApiRepository(module, cacheProvider.get(), gsonProvider.get(), settingProvider.get(), jalraTroServiceProvider.get());
  }
}
