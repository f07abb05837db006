/*
 * Supplies a PrinterConfigSource: get() resolves a ConfigService and an Application from the
 * stored providers, in that order, and passes them to provideConfigStore, which delegates to
 * ServiceModule.provideConfigSync. No instance is kept, so each get() builds again from fresh
 * lookups.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import android.app.Application;

import com.ixtefen.android.ocha.framework.service.config.ConfigService;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import printer.api.PrinterConfigSource;

public final class ConfigStoreFactory implements Provider {
   private final ServiceModule module;

   private final Provider<ConfigService> configServiceProvider;

   /**
    * Both providers are held unresolved; neither is touched until get() runs.
    */
   private final Provider<Application> applicationProvider;

   public ConfigStoreFactory(ServiceModule module, Provider<ConfigService> configServiceProvider, Provider<Application> applicationProvider) {
      this.module = module;
      this.configServiceProvider = configServiceProvider;
      this.applicationProvider = applicationProvider;
   }

   public static ConfigStoreFactory create(ServiceModule module, Provider<ConfigService> configServiceProvider, Provider<Application> applicationProvider) {
      return new ConfigStoreFactory(module, configServiceProvider, applicationProvider);
   }

   /**
    * Static form so callers that already hold the dependencies can build the value without this
    * factory. The module result is returned through Preconditions.checkNotNullFromProvides.
    */
   public static PrinterConfigSource provideConfigStore(ServiceModule module, ConfigService configService, Application application) {
      // A null from provideConfigSync makes checkNotNullFromProvides throw NullPointerException
      // instead of returning null to the caller.
      return Preconditions.checkNotNullFromProvides(module.provideConfigSync(configService, application));
   }

   @Override
   public PrinterConfigSource get() {
      // The argument order, configService then application, must match the module method's
      // parameter list.
      return provideConfigStore(this.module, this.configServiceProvider.get(), this.applicationProvider.get());
   }
}
