/*
 * Supplies a LoginRequest from a LoginService via ServiceModule.provideLoginHelper; get() resolves
 * the service and calls the static provideLoginStore. LoginCacheFactory yields the same
 * LoginRequest type through DataModule.provideLoginRepository instead.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.login.LoginService;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import login.api.LoginRequest;

public final class LoginStoreFactory implements Provider {
   private final ServiceModule module;

   private final Provider<LoginService> loginServiceProvider;

   public LoginStoreFactory(ServiceModule module, Provider<LoginService> loginServiceProvider) {
      this.module = module;
      this.loginServiceProvider = loginServiceProvider;
   }

   public static LoginStoreFactory create(ServiceModule module, Provider<LoginService> loginServiceProvider) {
      return new LoginStoreFactory(module, loginServiceProvider);
   }

   /**
    * Static path that invokes the module helper and returns its result through Preconditions.checkNotNullFromProvides.
    */
   public static LoginRequest provideLoginStore(ServiceModule module, LoginService service) {
      // If provideLoginHelper returns null, checkNotNullFromProvides throws NullPointerException.
      return Preconditions.checkNotNullFromProvides(module.provideLoginHelper(service));
   }

   @Override
   public LoginRequest get() {
      // Each call resolves the service again and calls the module again; nothing is stored.
      return provideLoginStore(this.module, this.loginServiceProvider.get());
   }
}
