/*
 * Supplies a VersionCheckRepository from a VersionCheckService via
 * ServicesModule.provideVersionCheckRepository; get() resolves the service and calls the static
 * provideVersionCheckRepository. VersionCheckServiceFactory2 yields the VersionCheckService type
 * this factory consumes, and each get() rebuilds without caching.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.login.VersionCheckService;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import login.api.VersionCheckRepository;

public final class VersionCheckRepositoryFactory implements Provider {
   private final ServicesModule module;

   /**
    * Stays unresolved until get(), so creating this factory does not build the service.
    */
   private final Provider<VersionCheckService> versionCheckServiceProvider;

   public VersionCheckRepositoryFactory(ServicesModule module, Provider<VersionCheckService> versionCheckServiceProvider) {
      this.module = module;
      this.versionCheckServiceProvider = versionCheckServiceProvider;
   }

   public static VersionCheckRepositoryFactory create(ServicesModule module, Provider<VersionCheckService> versionCheckServiceProvider) {
      return new VersionCheckRepositoryFactory(module, versionCheckServiceProvider);
   }

   /**
    * The service is passed straight to the module, and the result goes through Preconditions.checkNotNullFromProvides.
    */
   public static VersionCheckRepository provideVersionCheckRepository(ServicesModule module, VersionCheckService service) {
      // checkNotNullFromProvides throws NullPointerException if the module returns null.
      return Preconditions.checkNotNullFromProvides(module.provideVersionCheckRepository(service));
   }

   @Override
   public VersionCheckRepository get() {
      return provideVersionCheckRepository(this.module, this.versionCheckServiceProvider.get());
   }
}
