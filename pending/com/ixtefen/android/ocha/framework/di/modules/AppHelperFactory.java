package com.ixtefen.android.ocha.framework.di.modules;

import android.app.Application;

import common.AppCommonInfo;
import dagger.internal.Preconditions;
import lj.a_2;

/**
 * Despite its name, this factory yields AppCommonInfo from ServicesModule.provideAppCommonInfo.
 */
public final class AppHelperFactory implements a_2<AppCommonInfo> {
  private final ServicesModule module;

  private final a_2<Application> applicationProvider;

  public AppHelperFactory(ServicesModule module, a_2<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static AppHelperFactory create(ServicesModule module,
      a_2<Application> applicationProvider) {
    return new AppHelperFactory(module, applicationProvider);
  }

  /**
   * The Application goes straight to the module, and the result passes through Preconditions.e.
   */
  public static AppCommonInfo provideAppCommonInfo(ServicesModule module,
      Application application) {
    return Preconditions.e(module.provideAppCommonInfo(application));
  }

  @Override
  public AppCommonInfo get() {
    // The Application is fetched anew on each get().
    return provideAppCommonInfo(module, applicationProvider.get());
  }
}
