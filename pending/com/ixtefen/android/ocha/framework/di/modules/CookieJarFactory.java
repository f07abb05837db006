package com.ixtefen.android.ocha.framework.di.modules;

import android.app.Application;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;

import dagger.internal.Preconditions;
import lj.a_2;

/**
 * Supplies the ClearableCookieJar that NetworkModule builds from the Application.
 */
public final class CookieJarFactory implements a_2<ClearableCookieJar> {
  private final NetworkModule module;

  private final a_2<Application> applicationProvider;

  public CookieJarFactory(NetworkModule module, a_2<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static CookieJarFactory create(NetworkModule module,
      a_2<Application> applicationProvider) {
    return new CookieJarFactory(module, applicationProvider);
  }

  /**
   * Static entry taking the Application directly. The module's result passes through
   * Preconditions.e.
   */
  public static ClearableCookieJar provideCookieJar(NetworkModule module,
      Application application) {
    return Preconditions.e(module.provideCookieJar(application));
  }

  @Override
  public ClearableCookieJar get() {
    // Each get() asks the module again, and no jar is held here. Sharing one jar depends on the
    // surrounding wiring.
    return provideCookieJar(module, applicationProvider.get());
  }
}
