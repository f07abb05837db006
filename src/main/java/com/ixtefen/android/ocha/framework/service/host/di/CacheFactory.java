/*
 * Supplies the EventBus binding, despite its name, by calling ServiceModule.provideEventBus and
 * throwing if the result is null.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import app.eventbinding.EventBus;

import javax.inject.Provider;

public final class CacheFactory implements Provider {
  private final ServiceModule serviceModule;

  public CacheFactory(ServiceModule serviceModule) {
    this.serviceModule = serviceModule;
  }

  @Override
  public EventBus get() {
    return provideInstance(serviceModule);
  }

  public static CacheFactory create(ServiceModule serviceModule) {
    return new CacheFactory(serviceModule);
  }

  /**
   * Each direct call builds a new bus; only the component's DoubleCheck wrapper makes one bus
   * shared.
   */
  public static EventBus provideInstance(ServiceModule serviceModule) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(serviceModule.provideEventBus());
  }
}
