/*
 * Keeps one UriMatcher, filled once in a static block as the class loads, that maps each UriType
 * key under a fixed authority to a match code; callers reach it through the INSTANCE singleton's
 * getMatcher.
 */
package app.notification;

import android.content.UriMatcher;

import com.ixtefen.android.ocha.framework.service.notificationcentre.UriType;

public final class NotificationUriMatcher {
  public static final NotificationUriMatcher INSTANCE = new NotificationUriMatcher();
  private static final UriMatcher matcher;

  static {
    UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    UriType[] types = UriType.values();
    int count = types.length;

    for (int index = 0; index < count; ++index) {
      UriType it = types[index];
      // The match code is the constant's ordinal, so reordering the UriType constants changes the
      // codes that match() returns.
      uriMatcher.addURI("pos.example", it.getKey(), it.ordinal());
    }

    matcher = uriMatcher;
  }

  public final UriMatcher getMatcher() {
    return matcher;
  }

  private NotificationUriMatcher() {
  }
}
