package com.ixtefen.android.ocha.framework.di.modules;

import android.app.Application;

import app.gcache.Cache;
import dagger.internal.Preconditions;
import lj.a_2;

/**
 * Despite its name, this factory yields the Cache built by ApplicationModule from the Application.
 */
public final class ApplicationDependencyFactory implements a_2<Cache> {
  private final ApplicationModule module;

  private final a_2<Application> applicationProvider;

  public ApplicationDependencyFactory(ApplicationModule module,
      a_2<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static ApplicationDependencyFactory create(ApplicationModule module,
      a_2<Application> applicationProvider) {
    return new ApplicationDependencyFactory(module, applicationProvider);
  }

  /**
   * The Application is passed straight to ApplicationModule.provideCache. This factory adds
   * nothing beyond the Preconditions.e call.
   */
  public static Cache provideCache(ApplicationModule module, Application application) {
    return Preconditions.e(module.provideCache(application));
  }

  @Override
  public Cache get() {
    // The Application is obtained anew from applicationProvider on every get().
    return provideCache(module, applicationProvider.get());
  }
}
