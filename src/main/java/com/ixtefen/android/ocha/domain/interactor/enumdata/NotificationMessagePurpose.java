/*
 * Integer codes 0 to 2 for notification message purposes, matching declaration order.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum NotificationMessagePurpose {
  NOTIFICATION_MESSAGE_PURPOSE_NA(0),
  NOTIFICATION_MESSAGE_PURPOSE_NOTIFY(1),
  NOTIFICATION_MESSAGE_PURPOSE_GET_LOG(2);

  public final int id;

  NotificationMessagePurpose(int id) {
    this.id = id;
  }
}
