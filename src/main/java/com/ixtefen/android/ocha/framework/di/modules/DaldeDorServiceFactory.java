/*
 * Wraps ServicesModule.createDaldeDorService as a provider. get() obtains a Retrofit from
 * retrofitProvider and hands it to the static provideDaldeDorService, which callers with a ready
 * Retrofit may also call directly.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.daldedor.DaldeDorService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Provider for DaldeDorService built from Retrofit by ServicesModule.
 */
public final class DaldeDorServiceFactory implements Provider {
  private final ServicesModule module;

  private final Provider<Retrofit> retrofitProvider;

  public DaldeDorServiceFactory(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static DaldeDorServiceFactory create(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    // Only forwards to the constructor; a null provider is not rejected here and would fail on the
    // first get().
    return new DaldeDorServiceFactory(module, retrofitProvider);
  }

  public static DaldeDorService provideDaldeDorService(ServicesModule module,
      Retrofit retrofit) {
    // Preconditions.checkNotNullFromProvides wraps the module result, so a null service fails here.
    return Preconditions.checkNotNullFromProvides(module.createDaldeDorService(retrofit));
  }

  @Override
  public DaldeDorService get() {
    // No caching: each call repeats both steps.
    return provideDaldeDorService(module, retrofitProvider.get());
  }
}
