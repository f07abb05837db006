/*
 * Supplies a LoginTokenDataStore built by ServiceModule.provideLoginRepository from a Cache, a
 * Gson and a SchedulerProvider. get() resolves the three providers in that order and passes them
 * to the static provideSession, which calls the module and rejects a null result. No result is
 * stored, so every get() performs all three lookups and a new module call.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.gcache.Cache;

import com.google.gson.Gson;

import dagger.internal.Preconditions;
import app.executor.SchedulerProvider;
import javax.inject.Provider;
import login.api.LoginTokenDataStore;

public final class SessionFactory implements Provider {
   private final ServiceModule module;

   private final Provider<Cache> storageProvider;

   private final Provider<Gson> gsonProvider;

   /**
    * Wraps a SchedulerProvider, which is itself resolved only when get() runs.
    */
   private final Provider<SchedulerProvider> schedulerProviderProvider;

   public SessionFactory(ServiceModule module, Provider<Cache> storageProvider, Provider<Gson> gsonProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
      this.module = module;
      this.storageProvider = storageProvider;
      this.gsonProvider = gsonProvider;
      this.schedulerProviderProvider = schedulerProviderProvider;
   }

   public static SessionFactory create(ServiceModule module, Provider<Cache> storageProvider, Provider<Gson> gsonProvider, Provider<SchedulerProvider> schedulerProviderProvider) {
      return new SessionFactory(module, storageProvider, gsonProvider, schedulerProviderProvider);
   }

   /**
    * Argument order is cache, gson, scheduler, matching the module method. The result passes
    * through Preconditions.checkNotNullFromProvides.
    */
   public static LoginTokenDataStore provideSession(ServiceModule module, Cache cache, Gson gson, SchedulerProvider schedulerProvider) {
      // A null from provideLoginRepository makes checkNotNullFromProvides throw
      // NullPointerException.
      return Preconditions.checkNotNullFromProvides(module.provideLoginRepository(cache, gson, schedulerProvider));
   }

   @Override
   public LoginTokenDataStore get() {
      return provideSession(this.module, this.storageProvider.get(), this.gsonProvider.get(), this.schedulerProviderProvider.get());
   }
}
