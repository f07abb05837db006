/*
 * Supplies the Cache binding. get() resolves a Context, then HostAppModule.provideCache creates a
 * FileCache from it, rejecting null. Each call creates a new FileCache, so the token store and
 * TcpServer share one only because the component caches this factory's result.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import android.content.Context;

import app.gcache.Cache;

import javax.inject.Provider;

public final class HostAppModuleProvideFactory implements Provider {
  private final HostAppModule hostAppModule;

  private final Provider<Context> contextProvider;

  public HostAppModuleProvideFactory(HostAppModule hostAppModule,
      Provider<Context> contextProvider) {
    this.hostAppModule = hostAppModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public Cache get() {
    return provideInstance(hostAppModule, contextProvider.get());
  }

  public static HostAppModuleProvideFactory create(HostAppModule hostAppModule,
      Provider<Context> contextProvider) {
    return new HostAppModuleProvideFactory(hostAppModule, contextProvider);
  }

  public static Cache provideInstance(HostAppModule hostAppModule, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(hostAppModule.provideCache(context));
  }
}
