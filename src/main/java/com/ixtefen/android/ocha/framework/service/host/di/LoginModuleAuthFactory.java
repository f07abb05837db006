/*
 * Supplies the LoginPrepareRequest binding, despite its name. get() resolves a LoginService, and
 * LoginModule.provideLoginPrepareRequest wraps it in a new LoginPrepareApi, with a null result
 * rejected. In the component it shares one LoginService proxy with the login request, so both go
 * through the same Retrofit client and cookie jar.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import login.api.LoginPrepareRequest;

import com.ixtefen.android.ocha.framework.service.login.LoginService;

import javax.inject.Provider;

public final class LoginModuleAuthFactory implements Provider {
  private final LoginModule loginModule;

  private final Provider<LoginService> loginServiceProvider;

  public LoginModuleAuthFactory(LoginModule loginModule, Provider<LoginService> loginServiceProvider) {
    this.loginModule = loginModule;
    this.loginServiceProvider = loginServiceProvider;
  }

  @Override
  public LoginPrepareRequest get() {
    return provideInstance(loginModule, loginServiceProvider.get());
  }

  public static LoginModuleAuthFactory create(LoginModule loginModule,
      Provider<LoginService> loginServiceProvider) {
    return new LoginModuleAuthFactory(loginModule, loginServiceProvider);
  }

  public static LoginPrepareRequest provideInstance(LoginModule loginModule,
      LoginService loginService) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(loginModule.provideLoginPrepareRequest(loginService));
  }
}
