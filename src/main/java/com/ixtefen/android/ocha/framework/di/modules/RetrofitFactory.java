/*
 * Supplies a Retrofit built by NetworkModule.createRetrofit from a Gson alone;
 * RetrofitWithClientFactory covers the variant that also takes an OkHttpClient.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Provider {
  private final NetworkModule module;

  /**
   * Resolved per get(), never stored.
   */
  private final Provider<Gson> gsonProvider;

  public RetrofitFactory(NetworkModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  public static RetrofitFactory create(NetworkModule module, Provider<Gson> gsonProvider) {
    return new RetrofitFactory(module, gsonProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule module, Gson gson) {
    // Preconditions.checkNotNullFromProvides wraps the built instance, so a null from the module fails here.
    return Preconditions.checkNotNullFromProvides(module.createRetrofit(gson));
  }

  @Override
  public Retrofit get() {
    // Each call asks gsonProvider again and goes back through the module; the factory keeps no
    // Retrofit.
    return provideRetrofit(module, gsonProvider.get());
  }
}
