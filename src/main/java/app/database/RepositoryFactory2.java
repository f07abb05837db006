/*
 * Yields a PrinterStatusService for injection. Four providers are stored at construction and
 * resolved inside get(), which passes the object store, event bus, printer gateway and Gson to the
 * static provideRepository. That method calls the AppModule factory in the same argument order and
 * refuses a null result.
 */
package app.database;

import app.eventbinding.EventBus;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import printer.api.PrinterInfoGateway;
import printer.api.PrinterStatusService;

/**
 * Supplies a PrinterStatusService built by AppModule.providePrinterStatusService from a store, event bus,
 * printer gateway and Gson.
 */
public final class RepositoryFactory2 implements Provider<PrinterStatusService> {
  private final AppModule module;

  private final Provider<ObjectStore> objectStoreProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<PrinterInfoGateway> printerInfoGatewayProvider;

  private final Provider<Gson> gsonProvider;

  public RepositoryFactory2(AppModule module, Provider<ObjectStore> objectStoreProvider,
      Provider<EventBus> eventBusProvider, Provider<PrinterInfoGateway> printerInfoGatewayProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.objectStoreProvider = objectStoreProvider;
    this.eventBusProvider = eventBusProvider;
    this.printerInfoGatewayProvider = printerInfoGatewayProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public PrinterStatusService get() {
    // Lookup order follows the parameter list: object store, event bus, printer gateway, then
    // Gson, and every call resolves them anew.
    return provideRepository(module, objectStoreProvider.get(), eventBusProvider.get(), printerInfoGatewayProvider.get(), gsonProvider.get());
  }

  public static RepositoryFactory2 create(AppModule module, Provider<ObjectStore> objectStoreProvider,
      Provider<EventBus> eventBusProvider, Provider<PrinterInfoGateway> printerInfoGatewayProvider,
      Provider<Gson> gsonProvider) {
    // Static counterpart of the constructor; its argument order must match the constructor's, with
    // the gateway before Gson.
    return new RepositoryFactory2(module, objectStoreProvider, eventBusProvider, printerInfoGatewayProvider, gsonProvider);
  }

  public static PrinterStatusService provideRepository(AppModule instance, ObjectStore objectStore,
      EventBus eventBus, PrinterInfoGateway printerInfoGateway, Gson gson) {
    // A null service from the module raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providePrinterStatusService(objectStore, eventBus, printerInfoGateway, gson));
  }
}
