/*
 * Adapts ServicesModule.provideGridPageApi to a Provider. Each get() pulls a GridService from the
 * injected provider and asks the module to build a GridPageApi from it, and nothing is cached
 * here.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.grid.GridService;

import app.grid.repo.GridPageApi;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GridServiceFactory2 implements Provider<GridPageApi> {
  private final ServicesModule module;

  private final Provider<GridService> serviceProvider;

  public GridServiceFactory2(ServicesModule module, Provider<GridService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  public static GridServiceFactory2 create(
      ServicesModule module, Provider<GridService> serviceProvider) {
    return new GridServiceFactory2(module, serviceProvider);
  }

  public static GridPageApi provideGridRepository(
      ServicesModule instance, GridService service) {
    // checkNotNullFromProvides throws if the module method returns null, so a null GridPageApi
    // never reaches the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideGridPageApi(service));
  }

  @Override
  public GridPageApi get() {
    return provideGridRepository(module, serviceProvider.get());
  }
}
