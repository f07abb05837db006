/*
 * Supplies the LoginRequest binding, despite its name. get() resolves a LoginService, and
 * LoginModule.provideLoginRequest wraps it in a new LoginApi, with a null result rejected. In the
 * component it shares one LoginService proxy with the login-prepare request, so both go through
 * the same Retrofit client and cookie jar.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import login.api.LoginRequest;

import com.ixtefen.android.ocha.framework.service.login.LoginService;

import javax.inject.Provider;

public final class LoginModuleAuthCacheFactory implements Provider {
  private final LoginModule loginModule;

  private final Provider<LoginService> loginServiceProvider;

  public LoginModuleAuthCacheFactory(LoginModule loginModule,
      Provider<LoginService> loginServiceProvider) {
    this.loginModule = loginModule;
    this.loginServiceProvider = loginServiceProvider;
  }

  @Override
  public LoginRequest get() {
    return provideInstance(loginModule, loginServiceProvider.get());
  }

  public static LoginModuleAuthCacheFactory create(LoginModule loginModule,
      Provider<LoginService> loginServiceProvider) {
    return new LoginModuleAuthCacheFactory(loginModule, loginServiceProvider);
  }

  public static LoginRequest provideInstance(LoginModule loginModule, LoginService loginService) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(loginModule.provideLoginRequest(loginService));
  }
}
