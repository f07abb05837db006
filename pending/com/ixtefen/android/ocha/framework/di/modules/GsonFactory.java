package com.ixtefen.android.ocha.framework.di.modules;

import com.google.gson.Gson;

import dagger.internal.Preconditions;
import lj.a_2;

/**
 * Supplies Gson from NetworkModule. It has no inputs other than the module.
 */
public final class GsonFactory implements a_2<Gson> {
  private final NetworkModule module;

  public GsonFactory(NetworkModule module) {
    this.module = module;
  }

  public static GsonFactory create(NetworkModule module) {
    return new GsonFactory(module);
  }

  /**
   * The module result passes through Preconditions.e. This factory never holds its own Gson.
   */
  public static Gson provideGson(NetworkModule module) {
    return Preconditions.e(module.provideGson());
  }

  @Override
  public Gson get() {
    // Each get() asks NetworkModule again.
    return provideGson(module);
  }
}
