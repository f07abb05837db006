package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.daldedor.DaldeDorService;

import dagger.internal.Preconditions;

import inject.Provider;

import retrofit2.Retrofit;

/**
 * Provider for DaldeDorService built from Retrofit by ComponentInitModule.
 */
public final class DaldeDorServiceFactory implements Provider {
  private final ComponentInitModule module;

  private final Provider<Retrofit> retrofitProvider;

  public DaldeDorServiceFactory(ComponentInitModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static DaldeDorServiceFactory create(ComponentInitModule module,
      Provider<Retrofit> retrofitProvider) {
    return new DaldeDorServiceFactory(module, retrofitProvider);
  }

  public static DaldeDorService provideDaldeDorService(ComponentInitModule module,
      Retrofit retrofit) {
    // Preconditions.e wraps the module result, so a null service fails here.
    return Preconditions.e(module.provideDaldeDorService(retrofit));
  }

  @Override
  public DaldeDorService get() {
    return provideDaldeDorService(module, retrofitProvider.get());
  }
}
