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

  private final Provider<OrderInteractor> optionsProvider;

  private final Provider<Cache> bbProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<EventBus> configProvider;

  public ControllerFactory(AppModule module, Provider<OrderInteractor> optionsProvider,
      Provider<Cache> bbProvider, Provider<Gson> gsonProvider,
      Provider<EventBus> configProvider) {
    this.module = module;
    this.optionsProvider = optionsProvider;
    this.bbProvider = bbProvider;
    this.gsonProvider = gsonProvider;
    this.configProvider = configProvider;
  }

  @Override
  public PaymentDataStore get() {
    return provideController(module, optionsProvider.get(), bbProvider.get(), gsonProvider.get(), configProvider.get());
  }

  public static ControllerFactory create(AppModule module,
      Provider<OrderInteractor> optionsProvider, Provider<Cache> bbProvider,
      Provider<Gson> gsonProvider, Provider<EventBus> configProvider) {
    return new ControllerFactory(module, optionsProvider, bbProvider, gsonProvider, configProvider);
  }

  /**
   * Throws if the module returns null instead of propagating it.
   */
  public static PaymentDataStore provideController(AppModule instance, OrderInteractor omniToggle,
      Cache wiBlackbox, Gson gson, EventBus config) {
    return Preconditions.checkNotNullFromProvides(instance.providePaymentDataSource(omniToggle, wiBlackbox, gson, config));
  }
}
