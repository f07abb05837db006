/*
 * Assembles a PrintingRepository for injection from three dependencies held as providers, which
 * are resolved only when get() runs. create and the constructor are interchangeable, and
 * provideGateway can be called without any providers when the object store, event bus and printer
 * interactor are already at hand.
 */
package app.database;

import app.eventbinding.EventBus;
import app.printer.interactor.PrinterInteractor;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import printing2.PrintingRepository;

/**
 * Supplies a PrintingRepository from AppModule.providePrintingRepository using the store, event bus and
 * printer interactor.
 */
public final class GatewayFactory implements Provider<PrintingRepository> {
  private final AppModule module;

  private final Provider<ObjectStore> objectStoreProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<PrinterInteractor> printerInteractorProvider;

  public GatewayFactory(AppModule module, Provider<ObjectStore> objectStoreProvider,
      Provider<EventBus> eventBusProvider, Provider<PrinterInteractor> printerInteractorProvider) {
    this.module = module;
    this.objectStoreProvider = objectStoreProvider;
    this.eventBusProvider = eventBusProvider;
    this.printerInteractorProvider = printerInteractorProvider;
  }

  @Override
  public PrintingRepository get() {
    // Providers are queried left to right on every call, and nothing is cached here, so each call
    // invokes the module method again.
    return provideGateway(module, objectStoreProvider.get(), eventBusProvider.get(), printerInteractorProvider.get());
  }

  public static GatewayFactory create(AppModule module, Provider<ObjectStore> objectStoreProvider,
      Provider<EventBus> eventBusProvider, Provider<PrinterInteractor> printerInteractorProvider) {
    return new GatewayFactory(module, objectStoreProvider, eventBusProvider, printerInteractorProvider);
  }

  public static PrintingRepository provideGateway(AppModule instance, ObjectStore objectStore,
      EventBus eventBus, PrinterInteractor printerInteractor) {
    // Throws NullPointerException instead of returning null when the module yields no repository.
    return Preconditions.checkNotNullFromProvides(instance.providePrintingRepository(objectStore, eventBus, printerInteractor));
  }
}
