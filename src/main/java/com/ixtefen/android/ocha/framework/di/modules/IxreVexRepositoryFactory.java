package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.delivery.ixrevex.service.IxreVexService;

import dagger.internal.Preconditions;
import app.ixrevex.IxreVexApi;
import javax.inject.Provider;

/**
 * Provider for IxreVexApi, built by ServicesModule from a IxreVexService. That service
 * comes from its own provider, which IxreVexServiceFactory can supply.
 */
public final class IxreVexRepositoryFactory implements Provider {
   private final ServicesModule module;

   private final Provider<IxreVexService> ixreVexServiceProvider;

   public IxreVexRepositoryFactory(ServicesModule module, Provider<IxreVexService> ixreVexServiceProvider) {
      this.module = module;
      this.ixreVexServiceProvider = ixreVexServiceProvider;
   }

   public static IxreVexRepositoryFactory create(ServicesModule module, Provider<IxreVexService> ixreVexServiceProvider) {
      return new IxreVexRepositoryFactory(module, ixreVexServiceProvider);
   }

   /**
    * The service argument is handed straight to the module, and the result goes through
    * Preconditions.checkNotNullFromProvides.
    */
   public static IxreVexApi provideIxreVexRepository(ServicesModule module, IxreVexService service) {
      return Preconditions.checkNotNullFromProvides(module.provideIxreVexApi(service));
   }

   @Override
   public IxreVexApi get() {
      // The service provider is asked on every call, because this factory stores nothing.
      return provideIxreVexRepository(this.module, this.ixreVexServiceProvider.get());
   }
}
