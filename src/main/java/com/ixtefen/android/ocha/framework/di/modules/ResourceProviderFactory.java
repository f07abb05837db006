/*
 * Supplies a ResourceProvider from ServicesModule.provideResourceProvider, which takes no
 * arguments, so the factory holds only the module and get() simply delegates to the static
 * provideResourceProvider.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.base.ResourceProvider;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ResourceProviderFactory implements Provider {
   private final ServicesModule module;

   public ResourceProviderFactory(ServicesModule module) {
      this.module = module;
   }

   public static ResourceProviderFactory create(ServicesModule module) {
      return new ResourceProviderFactory(module);
   }

   /**
    * Every call asks the module for a new result, which is returned through Preconditions.checkNotNullFromProvides.
    */
   public static ResourceProvider provideResourceProvider(ServicesModule module) {
      // A null module result is rejected by checkNotNullFromProvides with a NullPointerException.
      return Preconditions.checkNotNullFromProvides(module.provideResourceProvider());
   }

   @Override
   public ResourceProvider get() {
      return provideResourceProvider(this.module);
   }
}
