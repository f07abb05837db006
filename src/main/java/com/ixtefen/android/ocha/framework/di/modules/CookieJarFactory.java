/*
 * Supplies a ClearableCookieJar from NetworkModule. get() fetches the Application from
 * applicationProvider and forwards it with the module to the static provideCookieJar, which calls
 * NetworkModule.createCookieJar and rejects a null result. The factory holds only the module and
 * the provider, so whether callers share one cookie jar depends on NetworkModule or on a scope
 * wrapped around this provider.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import android.app.Application;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CookieJarFactory implements Provider<ClearableCookieJar> {
  private final NetworkModule module;

  private final Provider<Application> applicationProvider;

  public CookieJarFactory(NetworkModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static CookieJarFactory create(NetworkModule module,
      Provider<Application> applicationProvider) {
    return new CookieJarFactory(module, applicationProvider);
  }

  /**
   * Static entry taking the Application directly. The module's result passes through
   * Preconditions.checkNotNullFromProvides.
   */
  public static ClearableCookieJar provideCookieJar(NetworkModule module,
      Application application) {
    return Preconditions.checkNotNullFromProvides(module.createCookieJar(application));
  }

  @Override
  public ClearableCookieJar get() {
    return provideCookieJar(module, applicationProvider.get());
  }
}
