package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.table.TableService;

import dagger.internal.Preconditions;

import inject.Provider;

import retrofit2.Retrofit;

/**
 * Provider for TableService built from Retrofit by the module.
 */
public final class TableServiceFactory implements Provider {
  private final ComponentInitModule module;

  private final Provider<Retrofit> retrofitProvider;

  public TableServiceFactory(ComponentInitModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static TableServiceFactory create(ComponentInitModule module,
      Provider<Retrofit> retrofitProvider) {
    return new TableServiceFactory(module, retrofitProvider);
  }

  public static TableService provideTableService(ComponentInitModule module, Retrofit retrofit) {
    // Preconditions.e wraps the module result, so a null service fails here.
    return Preconditions.e(module.provideTableService(retrofit));
  }

  @Override
  public TableService get() {
    return provideTableService(module, retrofitProvider.get());
  }
}
