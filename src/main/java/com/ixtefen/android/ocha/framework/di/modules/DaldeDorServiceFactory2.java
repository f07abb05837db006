package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.daldedor.DaldeDorService;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Provider for DaldeDorService, built by DataModule from Retrofit. Every get() repeats the
 * Retrofit lookup and the module call.
 */
public final class DaldeDorServiceFactory2 implements Provider {
   private final DataModule module;

   private final Provider<Retrofit> retrofitProvider;

   public DaldeDorServiceFactory2(DataModule module, Provider<Retrofit> retrofitProvider) {
      this.module = module;
      this.retrofitProvider = retrofitProvider;
   }

   public static DaldeDorServiceFactory2 create(DataModule module, Provider<Retrofit> retrofitProvider) {
      return new DaldeDorServiceFactory2(module, retrofitProvider);
   }

   /**
    * Static construction path that needs no factory instance. The result goes through
    * Preconditions.checkNotNullFromProvides.
    */
   public static DaldeDorService provideDaldeDorService(DataModule module, Retrofit retrofit) {
      return Preconditions.checkNotNullFromProvides(module.provideDaldeDorService(retrofit));
   }

   @Override
   public DaldeDorService get() {
      return provideDaldeDorService(this.module, this.retrofitProvider.get());
   }
}
