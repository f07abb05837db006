/*
 * Supplies a LoginService made by ServiceModule.createLoginService from a Retrofit; get() fetches
 * the Retrofit from its provider and calls the static provideLoginService. LoginRepositoryFactory,
 * LoginCacheFactory and LoginStoreFactory each take a Provider of this LoginService type.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.login.LoginService;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class LoginServiceFactory implements Provider {
   private final ServiceModule module;

   private final Provider<Retrofit> retrofitProvider;

   public LoginServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
      this.module = module;
      this.retrofitProvider = retrofitProvider;
   }

   public static LoginServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
      return new LoginServiceFactory(module, retrofitProvider);
   }

   /**
    * The result of the module call goes through Preconditions.checkNotNullFromProvides.
    */
   public static LoginService provideLoginService(ServiceModule module, Retrofit retrofit) {
      // A null module result makes checkNotNullFromProvides throw NullPointerException.
      return Preconditions.checkNotNullFromProvides(module.createLoginService(retrofit));
   }

   @Override
   public LoginService get() {
      // No caching: every call re-resolves the Retrofit and calls the module again.
      return provideLoginService(this.module, this.retrofitProvider.get());
   }
}
