/*
 * Two static setters that assign an ActionCallback or an ActionListener directly to the matching
 * field of a CartPriceItem view.
 */
package com.ixtefen.android.ocha.presentation.view.notification;

import actions.ActionCallback;
import actions.ActionListener;

public final class NotificationBinding {
  public static void setCallback(CartPriceItem view, final ActionCallback callback) {
    view.callback = callback;
  }

  public static void setListener(CartPriceItem view, final ActionListener listener) {
    view.listener = listener;
  }
}
