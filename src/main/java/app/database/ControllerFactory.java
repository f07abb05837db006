/*
 * Builds a PaymentDataStore for dependency injection by resolving an order interactor, cache, Gson
 * and event bus from their providers and handing them to the AppModule method. Providers are held
 * unchanged and asked for instances only inside get(), so nothing is created when the factory
 * itself is built.
 */
package app.database;

import app.eventbinding.EventBus;
import app.gcache.Cache;
import app.order.OrderInteractor;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.order.datastore.PaymentDataStore;

/**
 * Supplies a PaymentDataStore from AppModule.providePaymentDataSource. Parameter order here differs from
 * the module call only in naming; the call passes them in the same order they are declared.
 */
public final class ControllerFactory implements Provider<PaymentDataStore> {
  private final AppModule module;

  private final Provider<OrderInteractor> orderInteractorProvider;

  private final Provider<Cache> cacheProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<EventBus> eventBusProvider;

  public ControllerFactory(AppModule module, Provider<OrderInteractor> orderInteractorProvider,
      Provider<Cache> cacheProvider, Provider<Gson> gsonProvider,
      Provider<EventBus> eventBusProvider) {
    this.module = module;
    this.orderInteractorProvider = orderInteractorProvider;
    this.cacheProvider = cacheProvider;
    this.gsonProvider = gsonProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public PaymentDataStore get() {
    // Java evaluates arguments left to right, so the four providers are queried in this order on
    // every call, and no result is kept between calls.
    return provideController(module, orderInteractorProvider.get(), cacheProvider.get(), gsonProvider.get(), eventBusProvider.get());
  }

  public static ControllerFactory create(AppModule module,
      Provider<OrderInteractor> orderInteractorProvider, Provider<Cache> cacheProvider,
      Provider<Gson> gsonProvider, Provider<EventBus> eventBusProvider) {
    return new ControllerFactory(module, orderInteractorProvider, cacheProvider, gsonProvider, eventBusProvider);
  }

  public static PaymentDataStore provideController(AppModule instance, OrderInteractor orderInteractor,
      Cache cache, Gson gson, EventBus eventBus) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // of get() never receive a null store.
    return Preconditions.checkNotNullFromProvides(instance.providePaymentDataSource(orderInteractor, cache, gson, eventBus));
  }
}
