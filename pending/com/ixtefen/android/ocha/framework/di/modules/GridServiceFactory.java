package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.grid.GridService;

import dagger.internal.Preconditions;
import lj.a_2;
import retrofit2.Retrofit;

/**
 * Supplies GridService from ServicesModule. The module creates a fresh Retrofit proxy on every
 * call.
 */
public final class GridServiceFactory implements a_2<GridService> {
  private final ServicesModule module;

  private final a_2<Retrofit> retrofitProvider;

  public GridServiceFactory(ServicesModule module, a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static GridServiceFactory create(ServicesModule module,
      a_2<Retrofit> retrofitProvider) {
    return new GridServiceFactory(module, retrofitProvider);
  }

  /**
   * Static entry that lets callers pass an existing Retrofit instead of going through get().
   */
  public static GridService provideGridService(ServicesModule module, Retrofit retrofit) {
    return Preconditions.e(module.createGridService(retrofit));
  }

  @Override
  public GridService get() {
    // No caching happens in this factory. Reuse, if any, has to come from the wiring around it.
    return provideGridService(module, retrofitProvider.get());
  }
}
