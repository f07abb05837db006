/*
 * Supplies a PermissionService created by ServicesModule.createPermissionService from a Retrofit;
 * get() fetches the Retrofit from its provider and passes it to the static
 * providePermissionService. Nothing is cached, so each call repeats the lookup and the module
 * call.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.permission.PermissionService;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class PermissionServiceFactory implements Provider {
   private final ServicesModule module;

   /**
    * Resolved lazily inside get(), not at construction.
    */
   private final Provider<Retrofit> retrofitProvider;

   public PermissionServiceFactory(ServicesModule module, Provider<Retrofit> retrofitProvider) {
      this.module = module;
      this.retrofitProvider = retrofitProvider;
   }

   public static PermissionServiceFactory create(ServicesModule module, Provider<Retrofit> retrofitProvider) {
      return new PermissionServiceFactory(module, retrofitProvider);
   }

   /**
    * Static construction path. The module output goes through Preconditions.checkNotNullFromProvides.
    */
   public static PermissionService providePermissionService(ServicesModule module, Retrofit retrofit) {
      // A null result from the module makes checkNotNullFromProvides throw NullPointerException.
      return Preconditions.checkNotNullFromProvides(module.createPermissionService(retrofit));
   }

   @Override
   public PermissionService get() {
      return providePermissionService(this.module, this.retrofitProvider.get());
   }
}
