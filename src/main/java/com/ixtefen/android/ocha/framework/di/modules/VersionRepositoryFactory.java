/*
 * Supplies a DataVersionProvider from a VersionService via
 * ServicesModule.provideDataVersionProvider; get() resolves the service from its provider and
 * calls the static provideVersionRepository. No result is stored, so each get() repeats the lookup
 * and the module call.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.version.VersionService;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.version.DataVersionProvider;

public final class VersionRepositoryFactory implements Provider {
   private final ServicesModule module;

   /**
    * Only read inside get(), so the service is resolved on each call.
    */
   private final Provider<VersionService> versionServiceProvider;

   public VersionRepositoryFactory(ServicesModule module, Provider<VersionService> versionServiceProvider) {
      this.module = module;
      this.versionServiceProvider = versionServiceProvider;
   }

   public static VersionRepositoryFactory create(ServicesModule module, Provider<VersionService> versionServiceProvider) {
      return new VersionRepositoryFactory(module, versionServiceProvider);
   }

   /**
    * The service is handed straight to the module, and the result goes through Preconditions.checkNotNullFromProvides.
    */
   public static DataVersionProvider provideVersionRepository(ServicesModule module, VersionService service) {
      // If the module returns null, checkNotNullFromProvides throws NullPointerException.
      return Preconditions.checkNotNullFromProvides(module.provideDataVersionProvider(service));
   }

   @Override
   public DataVersionProvider get() {
      return provideVersionRepository(this.module, this.versionServiceProvider.get());
   }
}
