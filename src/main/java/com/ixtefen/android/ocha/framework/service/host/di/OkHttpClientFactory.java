/*
 * Supplies the OkHttpClient. get() resolves the cookie jar, and
 * HostNetworkModule.createOkHttpClient builds a client around it with its interceptors and
 * timeouts, rejecting null. Each call builds a new client, so the component caches the result to
 * keep one connection pool and one jar behind Retrofit.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Provider {
  private final HostNetworkModule hostNetworkModule;

  private final Provider<ClearableCookieJar> cookieJarProvider;

  public OkHttpClientFactory(HostNetworkModule hostNetworkModule,
      Provider<ClearableCookieJar> cookieJarProvider) {
    this.hostNetworkModule = hostNetworkModule;
    this.cookieJarProvider = cookieJarProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(hostNetworkModule, cookieJarProvider.get());
  }

  public static OkHttpClientFactory create(HostNetworkModule hostNetworkModule,
      Provider<ClearableCookieJar> cookieJarProvider) {
    return new OkHttpClientFactory(hostNetworkModule, cookieJarProvider);
  }

  public static OkHttpClient provideInstance(HostNetworkModule hostNetworkModule,
      ClearableCookieJar cookieJar) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(hostNetworkModule.createOkHttpClient(cookieJar));
  }
}
