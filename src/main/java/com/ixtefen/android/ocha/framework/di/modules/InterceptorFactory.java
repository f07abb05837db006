package com.ixtefen.android.ocha.framework.di.modules;

import dagger.internal.Preconditions;

import app.eventbinding.EventBus;

import javax.inject.Provider;

import app.pos.PosRepository;

/**
 * Yields a PosRepository from NetworkModule; "session" is the EventBus passed to it.
 */
public final class InterceptorFactory implements Provider {
  private final NetworkModule module;

  private final Provider<EventBus> sessionProvider;

  public InterceptorFactory(NetworkModule module, Provider<EventBus> sessionProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
  }

  public static InterceptorFactory create(NetworkModule module, Provider<EventBus> sessionProvider) {
    return new InterceptorFactory(module, sessionProvider);
  }

  public static PosRepository provideInterceptor(NetworkModule module, EventBus session) {
    // Preconditions.checkNotNullFromProvides wraps the module result, so a null repository fails here.
    return Preconditions.checkNotNullFromProvides(module.provideDataSource(session));
  }

  @Override
  public PosRepository get() {
    return provideInterceptor(module, sessionProvider.get());
  }
}
