/*
 * Supplies a VersionCheckService from a module of type ServiceModule, not ServicesModule, though
 * it calls a createVersionCheckService method as ServicesModule has. get() takes a Retrofit from
 * retrofitProvider each time and routes it through the static provideVersionCheckService. The
 * resulting service is the input that ServicesModule.provideVersionCheckRepository wraps in a
 * VersionCheckApi.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.login.VersionCheckService;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class VersionCheckServiceFactory implements Provider<VersionCheckService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public VersionCheckServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static VersionCheckServiceFactory create(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new VersionCheckServiceFactory(module, retrofitProvider);
  }

  /**
   * Static so generated code can call the module method directly without building this factory.
   * Its result passes through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static VersionCheckService provideVersionCheckService(ServiceModule module,
      Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.createVersionCheckService(retrofit));
  }

  @Override
  public VersionCheckService get() {
    return provideVersionCheckService(module, retrofitProvider.get());
  }
}
