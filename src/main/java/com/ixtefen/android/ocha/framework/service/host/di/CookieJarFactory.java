/*
 * Supplies the ClearableCookieJar used by the HTTP client. get() resolves a Context, and
 * HostNetworkModule.createCookieJar builds a SharedPreferences-backed jar from it, rejecting null.
 * Each call builds a new jar with its own in-memory cache, so the component caches the result to
 * keep one jar for the client.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import android.content.Context;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;

import javax.inject.Provider;

public final class CookieJarFactory implements Provider {
  private final HostNetworkModule hostNetworkModule;

  private final Provider<Context> contextProvider;

  public CookieJarFactory(HostNetworkModule hostNetworkModule,
      Provider<Context> contextProvider) {
    this.hostNetworkModule = hostNetworkModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public ClearableCookieJar get() {
    return provideInstance(hostNetworkModule, contextProvider.get());
  }

  public static CookieJarFactory create(HostNetworkModule hostNetworkModule,
      Provider<Context> contextProvider) {
    return new CookieJarFactory(hostNetworkModule, contextProvider);
  }

  public static ClearableCookieJar provideInstance(HostNetworkModule hostNetworkModule,
      Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(hostNetworkModule.createCookieJar(context));
  }
}
