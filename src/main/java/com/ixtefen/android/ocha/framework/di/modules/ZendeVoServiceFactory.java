package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.zendevo.ZendeVoService;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Provider for ZendeVoService, created by ServicesModule from Retrofit. No instance is kept, so
 * each get() calls the module anew.
 */
public final class ZendeVoServiceFactory implements Provider {
   private final ServicesModule module;

   private final Provider<Retrofit> retrofitProvider;

   public ZendeVoServiceFactory(ServicesModule module, Provider<Retrofit> retrofitProvider) {
      this.module = module;
      this.retrofitProvider = retrofitProvider;
   }

   public static ZendeVoServiceFactory create(ServicesModule module, Provider<Retrofit> retrofitProvider) {
      return new ZendeVoServiceFactory(module, retrofitProvider);
   }

   /**
    * Static form for callers already holding a Retrofit. The result passes through
    * Preconditions.checkNotNullFromProvides.
    */
   public static ZendeVoService provideZendeVoService(ServicesModule module, Retrofit retrofit) {
      return Preconditions.checkNotNullFromProvides(module.createZendeVoService(retrofit));
   }

   @Override
   public ZendeVoService get() {
      return provideZendeVoService(this.module, this.retrofitProvider.get());
   }
}
