/*
 * Adapts ServiceModule.provideVersionCheckAdapter to a Provider of VersionCheckRepository. Each
 * get() pulls a VersionCheckService from the injected provider and has the module wrap it, so
 * nothing is cached here.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.login.VersionCheckService;

import login.api.VersionCheckRepository;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class VersionCheckServiceFactory3 implements Provider<VersionCheckRepository> {
  private final ServiceModule module;

  private final Provider<VersionCheckService> serviceProvider;

  public VersionCheckServiceFactory3(
      ServiceModule module, Provider<VersionCheckService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  public static VersionCheckServiceFactory3 create(
      ServiceModule module, Provider<VersionCheckService> serviceProvider) {
    return new VersionCheckServiceFactory3(module, serviceProvider);
  }

  public static VersionCheckRepository provideVersionCheckRepository(
      ServiceModule instance, VersionCheckService service) {
    // checkNotNullFromProvides throws if the module returns null, so a null VersionCheckRepository
    // never reaches the caller. This static form can also be used directly when a
    // VersionCheckService is already at hand.
    return Preconditions.checkNotNullFromProvides(instance.provideVersionCheckAdapter(service));
  }

  @Override
  public VersionCheckRepository get() {
    return provideVersionCheckRepository(module, serviceProvider.get());
  }
}
