/*
 * Supplies a TableService by passing a Retrofit to ServicesModule.createTableService. get()
 * resolves the Retrofit and delegates to the static provideTableService, which callers with a
 * ready Retrofit may also use.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.table.TableService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TableServiceFactory implements Provider {
  private final ServicesModule module;

  private final Provider<Retrofit> retrofitProvider;

  public TableServiceFactory(ServicesModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static TableServiceFactory create(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    // Forwards only; no argument is checked.
    return new TableServiceFactory(module, retrofitProvider);
  }

  public static TableService provideTableService(ServicesModule module, Retrofit retrofit) {
    // Preconditions.checkNotNullFromProvides wraps the module result, so a null service fails here.
    return Preconditions.checkNotNullFromProvides(module.createTableService(retrofit));
  }

  @Override
  public TableService get() {
    // Nothing is cached: each call asks retrofitProvider again and repeats the module call.
    return provideTableService(module, retrofitProvider.get());
  }
}
