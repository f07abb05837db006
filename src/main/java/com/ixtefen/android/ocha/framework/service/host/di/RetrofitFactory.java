/*
 * Supplies the Retrofit instance. get() resolves the OkHttp client first and then Gson, and
 * HostNetworkModule.createRetrofit combines them with the current main host URL, rejecting null.
 * Resolving the client builds the cookie jar, which needs the Context. Login, cart and order
 * services all create their proxies from the cached result, so changing this binding changes every
 * API call.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import com.google.gson.Gson;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Provider {
  private final HostNetworkModule hostNetworkModule;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public RetrofitFactory(HostNetworkModule hostNetworkModule,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    this.hostNetworkModule = hostNetworkModule;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    return provideInstance(hostNetworkModule, okHttpClientProvider.get(), gsonProvider.get());
  }

  public static RetrofitFactory create(HostNetworkModule hostNetworkModule,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    return new RetrofitFactory(hostNetworkModule, okHttpClientProvider, gsonProvider);
  }

  public static Retrofit provideInstance(HostNetworkModule hostNetworkModule, OkHttpClient client,
      Gson gson) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(hostNetworkModule.createRetrofit(client, gson));
  }
}
