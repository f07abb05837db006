/*
 * Supplies a NotificationCentreService created by ServicesModule.createNotificationCentreService
 * from a Retrofit. get() pulls the Retrofit from its provider and routes it through the static
 * provideNotificationCentreService, so the instance and static paths share one construction step;
 * no result is kept between calls.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.notificationcentre.NotificationCentreService;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class NotificationCentreServiceFactory implements Provider {
   private final ServicesModule module;

   /**
    * Not resolved at construction; fetched on each get().
    */
   private final Provider<Retrofit> retrofitProvider;

   public NotificationCentreServiceFactory(ServicesModule module, Provider<Retrofit> retrofitProvider) {
      this.module = module;
      this.retrofitProvider = retrofitProvider;
   }

   public static NotificationCentreServiceFactory create(ServicesModule module, Provider<Retrofit> retrofitProvider) {
      return new NotificationCentreServiceFactory(module, retrofitProvider);
   }

   /**
    * Usable without an instance when a Retrofit is already at hand. The module output passes
    * through Preconditions.checkNotNullFromProvides.
    */
   public static NotificationCentreService provideNotificationCentreService(ServicesModule module, Retrofit retrofit) {
      // A null from the module is turned into a NullPointerException by checkNotNullFromProvides.
      return Preconditions.checkNotNullFromProvides(module.createNotificationCentreService(retrofit));
   }

   @Override
   public NotificationCentreService get() {
      return provideNotificationCentreService(this.module, this.retrofitProvider.get());
   }
}
