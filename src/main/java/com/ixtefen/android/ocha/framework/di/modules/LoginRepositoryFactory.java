/*
 * Supplies a LoginPrepareRequest from a LoginService: get() resolves the service and passes it to
 * provideLoginRepository, which calls ServiceModule.provideLoginSettings. Each get() does a fresh
 * lookup and module call, as no result is kept.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.login.LoginService;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import login.api.LoginPrepareRequest;

public final class LoginRepositoryFactory implements Provider {
   private final ServiceModule module;

   /**
    * Resolved only inside get(); LoginServiceFactory is one provider in this package whose get()
    * returns this LoginService type.
    */
   private final Provider<LoginService> loginServiceProvider;

   public LoginRepositoryFactory(ServiceModule module, Provider<LoginService> loginServiceProvider) {
      this.module = module;
      this.loginServiceProvider = loginServiceProvider;
   }

   public static LoginRepositoryFactory create(ServiceModule module, Provider<LoginService> loginServiceProvider) {
      return new LoginRepositoryFactory(module, loginServiceProvider);
   }

   /**
    * The module method name differs from this method's name, but it is the one invoked. The result
    * goes through Preconditions.checkNotNullFromProvides.
    */
   public static LoginPrepareRequest provideLoginRepository(ServiceModule module, LoginService service) {
      // Throws NullPointerException via checkNotNullFromProvides if provideLoginSettings returns
      // null.
      return Preconditions.checkNotNullFromProvides(module.provideLoginSettings(service));
   }

   @Override
   public LoginPrepareRequest get() {
      return provideLoginRepository(this.module, this.loginServiceProvider.get());
   }
}
