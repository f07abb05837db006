/*
 * Supplies a StockUnitRepository built by ServicesModule.provideStockUnitRepository from a
 * Retrofit; get() fetches the Retrofit and calls the static provideSyncApi. Nothing is kept
 * between calls, so each get() repeats both steps.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;
import app.stockunit.StockUnitRepository;

public final class SyncApiFactory implements Provider {
   private final ServicesModule module;

   /**
    * Held unresolved until get() runs.
    */
   private final Provider<Retrofit> retrofitProvider;

   public SyncApiFactory(ServicesModule module, Provider<Retrofit> retrofitProvider) {
      this.module = module;
      this.retrofitProvider = retrofitProvider;
   }

   public static SyncApiFactory create(ServicesModule module, Provider<Retrofit> retrofitProvider) {
      return new SyncApiFactory(module, retrofitProvider);
   }

   /**
    * Static form of the same construction, returning the module result through Preconditions.checkNotNullFromProvides.
    */
   public static StockUnitRepository provideSyncApi(ServicesModule module, Retrofit retrofit) {
      // If the module returns null, checkNotNullFromProvides throws NullPointerException.
      return Preconditions.checkNotNullFromProvides(module.provideStockUnitRepository(retrofit));
   }

   @Override
   public StockUnitRepository get() {
      return provideSyncApi(this.module, this.retrofitProvider.get());
   }
}
