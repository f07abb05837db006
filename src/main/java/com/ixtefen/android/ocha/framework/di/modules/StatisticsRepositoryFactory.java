/*
 * Produces a Lifecycle through ServicesModule.provideLifecycle. The instance form resolves its
 * four dependencies from providers on each get(). The static provideStatisticsRepository accepts
 * values already resolved, so a component can use either path. Only the module and providers are
 * stored; nothing is cached between calls.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.cart3.CartRepository;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import app.eventbinding.EventBus;

import javax.inject.Provider;

import app.order.OrderDataStore;

import app.pos.Lifecycle;

/**
 * Produces a Lifecycle via provideLifecycle from a CartRepository, an
 * OrderDataStore, an EventBus and a Gson.
 */
public final class StatisticsRepositoryFactory implements Provider {
  private final ServicesModule module;

  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<OrderDataStore> orderDataStoreProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<Gson> gsonProvider;

  public StatisticsRepositoryFactory(ServicesModule module,
      Provider<CartRepository> cartRepositoryProvider, Provider<OrderDataStore> orderDataStoreProvider,
      Provider<EventBus> eventBusProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.orderDataStoreProvider = orderDataStoreProvider;
    this.eventBusProvider = eventBusProvider;
    this.gsonProvider = gsonProvider;
  }

  public static StatisticsRepositoryFactory create(ServicesModule module,
      Provider<CartRepository> cartRepositoryProvider, Provider<OrderDataStore> orderDataStoreProvider,
      Provider<EventBus> eventBusProvider, Provider<Gson> gsonProvider) {
    // Forwards only; providers are neither checked nor called until get().
    return new StatisticsRepositoryFactory(module, cartRepositoryProvider, orderDataStoreProvider, eventBusProvider, gsonProvider);
  }

  public static Lifecycle provideStatisticsRepository(ServicesModule module,
      CartRepository cartRepository, OrderDataStore orderDataStore, EventBus eventBus, Gson gson) {
    // Argument order cartRepository, orderDataStore, eventBus, gson must follow the module method signature.
    return Preconditions.checkNotNullFromProvides(module.provideLifecycle(cartRepository, orderDataStore, eventBus, gson));
  }

  @Override
  public Lifecycle get() {
    // Providers resolve left to right, cart repository first and Gson last. An exception from any
    // one stops the call before the module runs. A null module result makes
    // checkNotNullFromProvides throw a NullPointerException.
    return provideStatisticsRepository(module, cartRepositoryProvider.get(), orderDataStoreProvider.get(), eventBusProvider.get(), gsonProvider.get());
  }
}
