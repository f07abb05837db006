package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.notificationcentre.NotificationCentreService;

import dagger.internal.Preconditions;

import inject.Provider;

import app.notification.NotificationRepository;

/**
 * Provider for NotificationRepository built from NotificationCentreService.
 */
public final class NotificationCentreRepositoryFactory implements Provider {
  private final ComponentInitModule module;

  private final Provider<NotificationCentreService> notificationCentreServiceProvider;

  public NotificationCentreRepositoryFactory(ComponentInitModule module,
      Provider<NotificationCentreService> notificationCentreServiceProvider) {
    this.module = module;
    this.notificationCentreServiceProvider = notificationCentreServiceProvider;
  }

  public static NotificationCentreRepositoryFactory create(ComponentInitModule module,
      Provider<NotificationCentreService> notificationCentreServiceProvider) {
    return new NotificationCentreRepositoryFactory(module, notificationCentreServiceProvider);
  }

  public static NotificationRepository provideNotificationCentreRepository(
      ComponentInitModule module, NotificationCentreService notificationCentreService) {
    // Preconditions.e wraps the module result, so a null repository fails here.
    return Preconditions.e(module.provideNotificationRepository(notificationCentreService));
  }

  @Override
  public NotificationRepository get() {
    return provideNotificationCentreRepository(module, notificationCentreServiceProvider.get());
  }
}
