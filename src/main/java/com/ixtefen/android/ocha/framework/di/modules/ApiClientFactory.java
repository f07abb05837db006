/*
 * Supplies an AccountInfoLoader on demand: get() pulls a Retrofit from the stored provider and
 * hands it, with the ServicesModule, to provideApiClient, which calls the module and rejects a
 * null result. Nothing is cached, so every get() repeats both the lookup and the module call.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import dagger.internal.Preconditions;
import app.obtarex.AccountInfoLoader;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ApiClientFactory implements Provider {
   private final ServicesModule module;

   /**
    * Resolved lazily: the Retrofit is fetched only inside get(), not when the factory is
    * constructed.
    */
   private final Provider<Retrofit> retrofitProvider;

   public ApiClientFactory(ServicesModule module, Provider<Retrofit> retrofitProvider) {
      this.module = module;
      this.retrofitProvider = retrofitProvider;
   }

   public static ApiClientFactory create(ServicesModule module, Provider<Retrofit> retrofitProvider) {
      return new ApiClientFactory(module, retrofitProvider);
   }

   /**
    * Static entry point that needs no factory instance. The module result goes through
    * Preconditions.checkNotNullFromProvides.
    */
   public static AccountInfoLoader provideApiClient(ServicesModule module, Retrofit retrofit) {
      return Preconditions.checkNotNullFromProvides(module.provideAccountInfoLoader(retrofit));
   }

   @Override
   public AccountInfoLoader get() {
      return provideApiClient(this.module, this.retrofitProvider.get());
   }
}
