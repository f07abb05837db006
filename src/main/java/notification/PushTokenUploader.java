/*
 * Uploads a push token carried in a PrinterDto through NotificationService. It returns the service
 * call as wrapped by NetworkUtils2.withAuthRetry, leaving subscription to the caller.
 */
package notification;

import app.common.NetworkUtils2;

import com.ixtefen.android.ocha.framework.service.notification.NotificationService;

import legacy.LegacyBase;

import printer.dto.PrinterDto;

import rx.Observable;

public class PushTokenUploader {

    private NotificationService notificationService;

    public PushTokenUploader(final NotificationService notificationService) {
        this.notificationService = notificationService;
    }

    public Observable<LegacyBase> uploadPushToken(final PrinterDto printerDto) {
        return NetworkUtils2.withAuthRetry(notificationService.uploadPushToken(printerDto));
    }
}
