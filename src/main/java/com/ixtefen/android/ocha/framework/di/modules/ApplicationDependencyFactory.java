/*
 * Supplies a Cache from ApplicationModule. get() asks applicationProvider for the Application and
 * passes it, with the stored module, to the static provideCache, which calls
 * module.provideStorage. If that call returns null, Preconditions.checkNotNullFromProvides throws
 * a NullPointerException instead of returning it. No instance is kept here, so every get() runs
 * the module method again.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import android.app.Application;

import app.gcache.Cache;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationDependencyFactory implements Provider<Cache> {
  private final ApplicationModule module;

  private final Provider<Application> applicationProvider;

  public ApplicationDependencyFactory(ApplicationModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static ApplicationDependencyFactory create(ApplicationModule module,
      Provider<Application> applicationProvider) {
    return new ApplicationDependencyFactory(module, applicationProvider);
  }

  /**
   * The Application is passed straight to ApplicationModule.provideCache. This factory adds
   * nothing beyond the Preconditions.checkNotNullFromProvides call.
   */
  public static Cache provideCache(ApplicationModule module, Application application) {
    return Preconditions.checkNotNullFromProvides(module.provideStorage(application));
  }

  @Override
  public Cache get() {
    return provideCache(module, applicationProvider.get());
  }
}
