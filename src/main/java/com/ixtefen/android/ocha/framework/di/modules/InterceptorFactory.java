/*
 * Supplies a PosRepository by handing an EventBus to NetworkModule.provideDataSource. get()
 * resolves the EventBus and delegates to the static provideInterceptor.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import dagger.internal.Preconditions;

import app.eventbinding.EventBus;

import javax.inject.Provider;

import app.pos.PosRepository;

/**
 * Yields a PosRepository from NetworkModule, passing it the EventBus.
 */
public final class InterceptorFactory implements Provider {
  private final NetworkModule module;

  /**
   * Asked once per get(); the EventBus itself is never stored.
   */
  private final Provider<EventBus> eventBusProvider;

  public InterceptorFactory(NetworkModule module, Provider<EventBus> eventBusProvider) {
    this.module = module;
    this.eventBusProvider = eventBusProvider;
  }

  public static InterceptorFactory create(NetworkModule module, Provider<EventBus> eventBusProvider) {
    return new InterceptorFactory(module, eventBusProvider);
  }

  public static PosRepository provideInterceptor(NetworkModule module, EventBus eventBus) {
    // Preconditions.checkNotNullFromProvides wraps the module result, so a null repository fails here.
    return Preconditions.checkNotNullFromProvides(module.provideDataSource(eventBus));
  }

  @Override
  public PosRepository get() {
    // No result is kept, so each call reaches provideDataSource again.
    return provideInterceptor(module, eventBusProvider.get());
  }
}
