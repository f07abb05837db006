/*
 * Supplies the LoginTokenDataStore binding, despite its name. On every get() it resolves a Cache,
 * a Gson and a SchedulerProvider in that order, then LoginModule.provideLoginTokenDataStore builds
 * a LoginTokenCache over them, rejecting null. In the component all three providers are cached, so
 * the token store shares the FileCache given to TcpServer and the Gson used by Retrofit.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import login.api.LoginTokenDataStore;
import app.gcache.Cache;
import app.executor.SchedulerProvider;

import com.google.gson.Gson;

import javax.inject.Provider;

public final class HostSyncServiceFactory implements Provider {
  private final LoginModule loginModule;

  private final Provider<Cache> cacheProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public HostSyncServiceFactory(LoginModule loginModule, Provider<Cache> cacheProvider,
      Provider<Gson> gsonProvider, Provider<SchedulerProvider> schedulerProvider) {
    this.loginModule = loginModule;
    this.cacheProvider = cacheProvider;
    this.gsonProvider = gsonProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public LoginTokenDataStore get() {
    return provideInstance(loginModule, cacheProvider.get(), gsonProvider.get(), schedulerProvider.get());
  }

  public static HostSyncServiceFactory create(LoginModule loginModule,
      Provider<Cache> cacheProvider, Provider<Gson> gsonProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new HostSyncServiceFactory(loginModule, cacheProvider, gsonProvider, schedulerProvider);
  }

  public static LoginTokenDataStore provideInstance(LoginModule loginModule, Cache cache, Gson gson,
      SchedulerProvider schedulerProvider) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(loginModule.provideLoginTokenDataStore(cache, gson, schedulerProvider));
  }
}
