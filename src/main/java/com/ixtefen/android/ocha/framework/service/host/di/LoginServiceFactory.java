/*
 * Supplies the LoginService interface by resolving the shared Retrofit and letting LoginModule
 * create a proxy from it; a null result throws. Both login request objects depend on this binding,
 * so its first get() also builds Retrofit, the OkHttp client and the cookie jar.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import com.ixtefen.android.ocha.framework.service.login.LoginService;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LoginServiceFactory implements Provider {
  private final LoginModule loginModule;

  private final Provider<Retrofit> retrofitProvider;

  public LoginServiceFactory(LoginModule loginModule, Provider<Retrofit> retrofitProvider) {
    this.loginModule = loginModule;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LoginService get() {
    return provideInstance(loginModule, retrofitProvider.get());
  }

  public static LoginServiceFactory create(LoginModule loginModule,
      Provider<Retrofit> retrofitProvider) {
    return new LoginServiceFactory(loginModule, retrofitProvider);
  }

  public static LoginService provideInstance(LoginModule loginModule, Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(loginModule.provideLoginService(retrofit));
  }
}
