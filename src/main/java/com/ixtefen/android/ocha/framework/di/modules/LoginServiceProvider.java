/*
 * Supplies a LoginService by passing a Retrofit from its provider through provideLoginService to
 * the DataModule method of the same name.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.login.LoginService;

import javax.inject.Provider;
import retrofit2.Retrofit;

public final class LoginServiceProvider implements Provider {
  private final DataModule module;

  private final Provider<Retrofit> retrofitProvider;

  public LoginServiceProvider(DataModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static LoginServiceProvider create(DataModule module,
      Provider<Retrofit> retrofitProvider) {
    return new LoginServiceProvider(module, retrofitProvider);
  }

  /**
   * The result goes through Preconditions.checkNotNullFromProvides before it reaches callers.
   */
  public static LoginService provideLoginService(DataModule instance, Retrofit retrofit) {
    // This static method and the DataModule method share the name provideLoginService. This one
    // takes the module as its first argument and is not an instance call. A null result becomes a
    // NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideLoginService(retrofit));
  }

  @Override
  public LoginService get() {
    // A fresh Retrofit lookup and module call happen on every get.
    return provideLoginService(module, retrofitProvider.get());
  }
}
