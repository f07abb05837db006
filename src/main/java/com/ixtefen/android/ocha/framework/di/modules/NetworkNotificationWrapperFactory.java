/*
 * Builds a PushTokenUploader from a NotificationService via
 * NetworkModule.provideNotificationRepository. Its input is the type
 * NetworkNotificationServiceFactory yields, so the two chain from Retrofit to the uploader.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import com.ixtefen.android.ocha.framework.service.notification.NotificationService;

import javax.inject.Provider;
import notification.PushTokenUploader;

public final class NetworkNotificationWrapperFactory implements Provider {
    private final NetworkModule module;

    private final Provider<NotificationService> provider;

    public NetworkNotificationWrapperFactory(NetworkModule module,
            Provider<NotificationService> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static NetworkNotificationWrapperFactory create(NetworkModule module,
            Provider<NotificationService> provider) {
        return new NetworkNotificationWrapperFactory(module, provider);
    }

    /**
     * The module's result is returned unchanged when non-null; a null causes NullPointerException.
     */
    public static PushTokenUploader provideNotificationWrapper(NetworkModule instance,
            NotificationService notificationService) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideNotificationRepository(notificationService));
    }

    /**
     * Asks the NotificationService provider on every call, then runs the module method.
     */
    @Override
    public PushTokenUploader get() {
        return provideNotificationWrapper(this.module, this.provider.get());
    }
}
