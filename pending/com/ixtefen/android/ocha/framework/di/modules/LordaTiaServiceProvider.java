package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.lordatia.LordaTiaService;

import inject.Provider;
import retrofit2.Retrofit;

/**
 * Factory that builds a LordaTiaService by handing a Retrofit to the module's provideLordaTiaService
 * method.
 */
public final class LordaTiaServiceProvider implements Provider {
  private final ComponentInitModule module;

  private final Provider<Retrofit> retrofitProvider;

  public LordaTiaServiceProvider(ComponentInitModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static LordaTiaServiceProvider create(ComponentInitModule module,
      Provider<Retrofit> retrofitProvider) {
    return new LordaTiaServiceProvider(module, retrofitProvider);
  }

  /**
   * The module's result goes through b_2.e, so callers rely on that check rather than their own
   * null tests.
   */
  public static LordaTiaService provideLordaTiaService(ComponentInitModule instance,
      Retrofit retrofit) {
    return dagger.internal.b_2.e(instance.provideLordaTiaService(retrofit));
  }

  @Override
  public LordaTiaService get() {
    // A Retrofit is fetched anew on every call; scoping belongs to the provider that supplies it.
    return provideLordaTiaService(module, retrofitProvider.get());
  }
}
