package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.evvarix.EvvaRixService;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Provider for EvvaRixService, created by DataModule rather than ServicesModule, from
 * Retrofit. No instance is stored between calls.
 */
public final class EvvaRixServiceFactory implements Provider {
   private final DataModule module;

   private final Provider<Retrofit> retrofitProvider;

   public EvvaRixServiceFactory(DataModule module, Provider<Retrofit> retrofitProvider) {
      this.module = module;
      this.retrofitProvider = retrofitProvider;
   }

   public static EvvaRixServiceFactory create(DataModule module, Provider<Retrofit> retrofitProvider) {
      return new EvvaRixServiceFactory(module, retrofitProvider);
   }

   /**
    * Static form for callers that already hold a Retrofit. The result passes through
    * Preconditions.checkNotNullFromProvides.
    */
   public static EvvaRixService provideEvvaRixService(DataModule module, Retrofit retrofit) {
      return Preconditions.checkNotNullFromProvides(module.provideEvvaRixService(retrofit));
   }

   @Override
   public EvvaRixService get() {
      return provideEvvaRixService(this.module, this.retrofitProvider.get());
   }
}
