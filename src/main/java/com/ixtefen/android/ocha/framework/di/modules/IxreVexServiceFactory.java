package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.delivery.ixrevex.service.IxreVexService;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Provider for IxreVexService, created by ServicesModule from Retrofit.
 * IxreVexRepositoryFactory consumes this type, and each get() here builds it again.
 */
public final class IxreVexServiceFactory implements Provider {
   private final ServicesModule module;

   private final Provider<Retrofit> retrofitProvider;

   public IxreVexServiceFactory(ServicesModule module, Provider<Retrofit> retrofitProvider) {
      this.module = module;
      this.retrofitProvider = retrofitProvider;
   }

   public static IxreVexServiceFactory create(ServicesModule module, Provider<Retrofit> retrofitProvider) {
      return new IxreVexServiceFactory(module, retrofitProvider);
   }

   /**
    * Static form of the construction, returning the result through Preconditions.checkNotNullFromProvides.
    */
   public static IxreVexService provideIxreVexService(ServicesModule module, Retrofit retrofit) {
      return Preconditions.checkNotNullFromProvides(module.createIxreVexService(retrofit));
   }

   @Override
   public IxreVexService get() {
      return provideIxreVexService(this.module, this.retrofitProvider.get());
   }
}
