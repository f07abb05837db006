/*
 * Supplies an AppCommonInfo on demand. get() pulls the Application from applicationProvider and
 * hands it, with the stored ServicesModule, to the static provideAppCommonInfo, which returns
 * ServicesModule.provideAppCommonInfo, that is AppCommonInfo.create(application). The factory
 * keeps no instance, so every get() runs that chain again.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import android.app.Application;

import common.AppCommonInfo;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppHelperFactory implements Provider<AppCommonInfo> {
  private final ServicesModule module;

  private final Provider<Application> applicationProvider;

  public AppHelperFactory(ServicesModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static AppHelperFactory create(ServicesModule module,
      Provider<Application> applicationProvider) {
    return new AppHelperFactory(module, applicationProvider);
  }

  /**
   * The Application goes straight to the module, and the result passes through Preconditions.checkNotNullFromProvides.
   */
  public static AppCommonInfo provideAppCommonInfo(ServicesModule module,
      Application application) {
    return Preconditions.checkNotNullFromProvides(module.provideAppCommonInfo(application));
  }

  @Override
  public AppCommonInfo get() {
    // The Application is read from its provider at each call rather than in the constructor, so
    // building the factory does not require an Application yet.
    return provideAppCommonInfo(module, applicationProvider.get());
  }
}
