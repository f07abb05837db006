package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.login.VersionCheckService;

import dagger.internal.Preconditions;
import lj.a_2;
import retrofit2.Retrofit;

/**
 * Supplies VersionCheckService by delegating to ServiceModule. It keeps no instance, so every
 * get() asks the module again.
 */
public final class VersionCheckServiceFactory implements a_2<VersionCheckService> {
  private final ServiceModule module;

  private final a_2<Retrofit> retrofitProvider;

  public VersionCheckServiceFactory(ServiceModule module, a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static VersionCheckServiceFactory create(ServiceModule module,
      a_2<Retrofit> retrofitProvider) {
    return new VersionCheckServiceFactory(module, retrofitProvider);
  }

  /**
   * Static so generated code can call the module method directly without building this factory.
   * Its result passes through Preconditions.e before it is returned.
   */
  public static VersionCheckService provideVersionCheckService(ServiceModule module,
      Retrofit retrofit) {
    return Preconditions.e(module.createVersionCheckService(retrofit));
  }

  @Override
  public VersionCheckService get() {
    // A Retrofit is fetched from its source on each call rather than once at construction.
    return provideVersionCheckService(module, retrofitProvider.get());
  }
}
