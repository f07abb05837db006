/*
 * Supplies a Gson by calling NetworkModule.createGson on each get(). It needs no other dependency,
 * so its only state is the module passed to the constructor or to create, and a null Gson from the
 * module is turned into a NullPointerException.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.google.gson.Gson;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class GsonFactory implements Provider<Gson> {
  private final NetworkModule module;

  public GsonFactory(NetworkModule module) {
    this.module = module;
  }

  public static GsonFactory create(NetworkModule module) {
    return new GsonFactory(module);
  }

  /**
   * The module result passes through Preconditions.checkNotNullFromProvides. This factory never holds its own Gson.
   */
  public static Gson provideGson(NetworkModule module) {
    return Preconditions.checkNotNullFromProvides(module.createGson());
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }
}
