/*
 * Supplies a Retrofit from NetworkModule.createRetrofitWithClient, which, unlike RetrofitFactory's
 * path, also receives an OkHttpClient. get() resolves the client and the Gson from their providers
 * and delegates to the static provideRetrofitWithClient.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RetrofitWithClientFactory implements Provider {
  private final NetworkModule module;

  /**
   * Asked on each get(); the client is not stored.
   */
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  public RetrofitWithClientFactory(NetworkModule module, Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  public static RetrofitWithClientFactory create(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new RetrofitWithClientFactory(module, clientProvider, gsonProvider);
  }

  public static Retrofit provideRetrofitWithClient(NetworkModule module, OkHttpClient client,
      Gson gson) {
    // The client and the Gson are both passed through; Preconditions.checkNotNullFromProvides wraps the module result, so
    // a null return fails here.
    return Preconditions.checkNotNullFromProvides(module.createRetrofitWithClient(client, gson));
  }

  @Override
  public Retrofit get() {
    // Arguments run left to right, so the client is resolved before the Gson; if clientProvider
    // throws, gsonProvider is never asked.
    return provideRetrofitWithClient(module, clientProvider.get(), gsonProvider.get());
  }
}
