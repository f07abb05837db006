package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.lordatia.LordaTiaService;

import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Factory that builds a LordaTiaService by handing a Retrofit to the module's provideLordaTiaService
 * method.
 */
public final class LordaTiaServiceProvider implements Provider {
  private final ServicesModule module;

  private final Provider<Retrofit> retrofitProvider;

  public LordaTiaServiceProvider(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static LordaTiaServiceProvider create(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    return new LordaTiaServiceProvider(module, retrofitProvider);
  }

  /**
   * The module's result goes through Preconditions.checkNotNullFromProvides, so callers rely on that check rather than their own
   * null tests.
   */
  public static LordaTiaService provideLordaTiaService(ServicesModule instance,
      Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createLordaTiaService(retrofit));
  }

  @Override
  public LordaTiaService get() {
    // A Retrofit is fetched anew on every call; scoping belongs to the provider that supplies it.
    return provideLordaTiaService(module, retrofitProvider.get());
  }
}
