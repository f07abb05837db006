/*
 * Supplies a VersionService by passing a Retrofit from its provider through provideVersionService
 * to ServicesModule's createVersionService. The static method can also be used directly with a
 * module and a Retrofit in hand, without building this factory.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.version.VersionService;

import javax.inject.Provider;
import retrofit2.Retrofit;

public final class VersionServiceProvider implements
    Provider {
  private final ServicesModule module;

  private final Provider<Retrofit> retrofitProvider;

  public VersionServiceProvider(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static VersionServiceProvider create(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    return new VersionServiceProvider(module, retrofitProvider);
  }

  /**
   * The module's result goes through Preconditions.checkNotNullFromProvides, so callers rely on that check instead of testing for
   * null themselves.
   */
  public static VersionService provideVersionService(ServicesModule instance,
      Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createVersionService(retrofit));
  }

  @Override
  public VersionService get() {
    // Retrofit is fetched and the module is called again on every get, and this factory holds no
    // result.
    return provideVersionService(module, retrofitProvider.get());
  }
}
