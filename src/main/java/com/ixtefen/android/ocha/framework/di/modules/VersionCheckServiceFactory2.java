/*
 * Supplies a VersionCheckService created by ServicesModule.createVersionCheckService from a
 * Retrofit; get() fetches the Retrofit and calls the static provideVersionCheckService.
 * VersionCheckRepositoryFactory takes a Provider of this service type.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.login.VersionCheckService;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class VersionCheckServiceFactory2 implements Provider {
   private final ServicesModule module;

   private final Provider<Retrofit> retrofitProvider;

   public VersionCheckServiceFactory2(ServicesModule module, Provider<Retrofit> retrofitProvider) {
      this.module = module;
      this.retrofitProvider = retrofitProvider;
   }

   public static VersionCheckServiceFactory2 create(ServicesModule module, Provider<Retrofit> retrofitProvider) {
      return new VersionCheckServiceFactory2(module, retrofitProvider);
   }

   /**
    * Static form of the construction. The result passes through Preconditions.checkNotNullFromProvides.
    */
   public static VersionCheckService provideVersionCheckService(ServicesModule module, Retrofit retrofit) {
      // A null from the module becomes a NullPointerException thrown by checkNotNullFromProvides.
      return Preconditions.checkNotNullFromProvides(module.createVersionCheckService(retrofit));
   }

   @Override
   public VersionCheckService get() {
      // Each call re-resolves the Retrofit and calls the module again; nothing is kept.
      return provideVersionCheckService(this.module, this.retrofitProvider.get());
   }
}
