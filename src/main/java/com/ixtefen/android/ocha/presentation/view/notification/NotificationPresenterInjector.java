/*
 * Assigns NotificationPresenter's two task fields from outside, one static method per field. Each
 * call overwrites the field as it stands; a null task is stored as is, and a null instance throws
 * NullPointerException.
 */
package com.ixtefen.android.ocha.presentation.view.notification;

import app.notification.LoadNotificationListTask;
import app.notification.SetReadAllNotificationTask;

/**
 * Static setters that place each task into the presenter's @Inject field.
 */
public final class NotificationPresenterInjector {
    public static void injectMLoadOcNotificationListFromNetworkTask(NotificationPresenter instance, LoadNotificationListTask task) {
        instance.mLoadOcNotificationListFromNetworkTask = task;
    }

    public static void injectMSetReadAllNotificationTask(NotificationPresenter instance, SetReadAllNotificationTask task) {
        instance.mSetReadAllNotificationTask = task;
    }
}
