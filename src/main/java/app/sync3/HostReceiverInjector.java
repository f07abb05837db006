package app.sync3;

import app.eventbinding.EventBus;

/**
 * Sets the package-private event bus field from outside the receiver.
 */
public final class HostReceiverInjector {
  public static void setEventBus(HostStatusReceiver injected, EventBus eventBus) {
    injected.eventBus = eventBus;
  }
}
