/*
 * Supplies a NotificationRepository by passing a NotificationCentreService to
 * ServicesModule.provideNotificationRepository. The class and static method speak of a
 * notification-centre repository, but the built type is NotificationRepository. get() resolves the
 * service from its provider, then takes the same static path that callers with a ready service can
 * use.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.notificationcentre.NotificationCentreService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.notification.NotificationRepository;

public final class NotificationCentreRepositoryFactory implements Provider {
  private final ServicesModule module;

  /**
   * Read only in get(), once per call.
   */
  private final Provider<NotificationCentreService> notificationCentreServiceProvider;

  public NotificationCentreRepositoryFactory(ServicesModule module,
      Provider<NotificationCentreService> notificationCentreServiceProvider) {
    this.module = module;
    this.notificationCentreServiceProvider = notificationCentreServiceProvider;
  }

  public static NotificationCentreRepositoryFactory create(ServicesModule module,
      Provider<NotificationCentreService> notificationCentreServiceProvider) {
    // Forwards only; a null provider fails on the first get(), not here.
    return new NotificationCentreRepositoryFactory(module, notificationCentreServiceProvider);
  }

  public static NotificationRepository provideNotificationCentreRepository(
      ServicesModule module, NotificationCentreService notificationCentreService) {
    // Preconditions.checkNotNullFromProvides wraps the module result, so a null repository fails here.
    return Preconditions.checkNotNullFromProvides(module.provideNotificationRepository(notificationCentreService));
  }

  @Override
  public NotificationRepository get() {
    // Nothing is cached; each call repeats the provider lookup and the module call.
    return provideNotificationCentreRepository(module, notificationCentreServiceProvider.get());
  }
}
