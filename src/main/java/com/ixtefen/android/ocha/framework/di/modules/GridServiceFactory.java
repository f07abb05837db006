/*
 * Supplies a GridService by taking a Retrofit from retrofitProvider on each get() and passing it
 * to ServicesModule.createGridService, which returns retrofit.create(GridService.class).
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.grid.GridService;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class GridServiceFactory implements Provider<GridService> {
  private final ServicesModule module;

  private final Provider<Retrofit> retrofitProvider;

  public GridServiceFactory(ServicesModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static GridServiceFactory create(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    return new GridServiceFactory(module, retrofitProvider);
  }

  /**
   * Callable without a factory instance; a null from the module becomes a NullPointerException
   * from checkNotNullFromProvides, so callers never receive a null GridService.
   */
  public static GridService provideGridService(ServicesModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.createGridService(retrofit));
  }

  @Override
  public GridService get() {
    return provideGridService(module, retrofitProvider.get());
  }
}
