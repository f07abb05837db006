package com.ixtefen.android.ocha.framework.di.modules;

import app.cart3.CartRepository;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import app.eventbinding.EventBus;

import javax.inject.Provider;

import app.order.OrderDataStore;

import app.pos.Lifecycle;

/**
 * Produces a Lifecycle via provideLifecycle; "order" is a CartRepository, "item" an
 * OrderDataStore, "tax" an EventBus.
 */
public final class StatisticsRepositoryFactory implements Provider {
  private final ServicesModule module;

  private final Provider<CartRepository> orderProvider;

  private final Provider<OrderDataStore> itemProvider;

  private final Provider<EventBus> taxProvider;

  private final Provider<Gson> gsonProvider;

  public StatisticsRepositoryFactory(ServicesModule module,
      Provider<CartRepository> orderProvider, Provider<OrderDataStore> itemProvider,
      Provider<EventBus> taxProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.orderProvider = orderProvider;
    this.itemProvider = itemProvider;
    this.taxProvider = taxProvider;
    this.gsonProvider = gsonProvider;
  }

  public static StatisticsRepositoryFactory create(ServicesModule module,
      Provider<CartRepository> orderProvider, Provider<OrderDataStore> itemProvider,
      Provider<EventBus> taxProvider, Provider<Gson> gsonProvider) {
    return new StatisticsRepositoryFactory(module, orderProvider, itemProvider, taxProvider, gsonProvider);
  }

  public static Lifecycle provideStatisticsRepository(ServicesModule module,
      CartRepository order, OrderDataStore item, EventBus tax, Gson gson) {
    // Argument order order, item, tax, gson must follow the module method signature.
    return Preconditions.checkNotNullFromProvides(module.provideLifecycle(order, item, tax, gson));
  }

  @Override
  public Lifecycle get() {
    // Four providers are called on each get(), so each call may build a new Lifecycle.
    return provideStatisticsRepository(module, orderProvider.get(), itemProvider.get(), taxProvider.get(), gsonProvider.get());
  }
}
