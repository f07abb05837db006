/*
 * Supplies a LoginRequest built by DataModule.provideLoginRepository from a LoginService; get()
 * resolves the service and calls the static provideLoginCache. LoginStoreFactory yields the same
 * LoginRequest type through ServiceModule instead, and neither keeps a result between calls.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.login.LoginService;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import login.api.LoginRequest;

public final class LoginCacheFactory implements Provider {
   private final DataModule module;

   private final Provider<LoginService> loginServiceProvider;

   public LoginCacheFactory(DataModule module, Provider<LoginService> loginServiceProvider) {
      this.module = module;
      this.loginServiceProvider = loginServiceProvider;
   }

   public static LoginCacheFactory create(DataModule module, Provider<LoginService> loginServiceProvider) {
      return new LoginCacheFactory(module, loginServiceProvider);
   }

   /**
    * Static path that returns the module result through Preconditions.checkNotNullFromProvides.
    */
   public static LoginRequest provideLoginCache(DataModule module, LoginService service) {
      // A null from the module becomes a NullPointerException thrown by checkNotNullFromProvides.
      return Preconditions.checkNotNullFromProvides(module.provideLoginRepository(service));
   }

   @Override
   public LoginRequest get() {
      return provideLoginCache(this.module, this.loginServiceProvider.get());
   }
}
