/*
 * Builds a paged request for the notification list and passes the service call through
 * NetworkUtils2.withAuthRetry, which yields the observable the caller subscribes to. With no
 * last-seen announcement the request has no page start. Otherwise the page begins at that
 * announcement's delivery time and server id, and the page size is the given count.
 */
package app.notification;

import app.announcement.Announcement;
import app.common.NetworkUtils2;
import app.notification2.NotificationInfo;
import app.notification2.NotificationListResponse;
import app.notification2.PageRequest;

import com.ixtefen.android.ocha.framework.service.notificationcentre.NotificationCentreService;

import rx.Observable;

public class NotificationRepository {
  private NotificationCentreService service;

  public NotificationRepository(NotificationCentreService service) {
    this.service = service;
  }

  public Observable<NotificationListResponse> fetchNotifications(
      Announcement lastSeenNoti, int count) {
    // Stays null when no announcement is given, so the request then carries no page start.
    NotificationInfo pageBegin = null;
    if (lastSeenNoti != null) {
      pageBegin = new NotificationInfo();
      pageBegin.deliveryTime = lastSeenNoti.deliveryTime;
      pageBegin.serverId = lastSeenNoti.serverId;
    }

    PageRequest pageRequest = new PageRequest();
    pageRequest.pageBegin = pageBegin;
    pageRequest.pageSize = count;

    return NetworkUtils2.withAuthRetry(service.getNotifications(pageRequest));
  }
}
