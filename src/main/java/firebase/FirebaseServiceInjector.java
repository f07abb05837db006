/*
 * Assigns a save-notification task to a messaging service instance by hand, replacing whatever
 * task the service held before.
 */
package firebase;

import com.ixtefen.android.ocha.presentation.service.MyFirebaseMessagingService;

import app.task.SaveNotificationTask;

public final class FirebaseServiceInjector {
  public static void inject(MyFirebaseMessagingService service, SaveNotificationTask task) {
    service.saveOcNotification2DBTask = task;
  }
}
