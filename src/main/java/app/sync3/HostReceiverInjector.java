package app.sync3;

import app.eventbinding.EventBus;

/**
 * Sets the package-private listener field from outside the receiver.
 */
public final class HostReceiverInjector {
  public static void setListener(HostStatusReceiver injected, EventBus listener) {
    injected.listener = listener;
  }
}
