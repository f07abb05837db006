package app.database;

import app.eventbinding.EventBus;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import printer.api.PrinterInfoGateway;
import printer.api.PrinterStatusService;

/**
 * Supplies a PrinterStatusService built by AppModule.provideTokenStore from a store, event bus,
 * printer gateway and Gson.
 */
public final class RepositoryFactory2 implements Provider<PrinterStatusService> {
  private final AppModule module;

  private final Provider<ObjectStore> daoProvider;

  private final Provider<EventBus> configProvider;

  private final Provider<PrinterInfoGateway> adapterProvider;

  private final Provider<Gson> gsonProvider;

  public RepositoryFactory2(AppModule module, Provider<ObjectStore> daoProvider,
      Provider<EventBus> configProvider, Provider<PrinterInfoGateway> adapterProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
    this.configProvider = configProvider;
    this.adapterProvider = adapterProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public PrinterStatusService get() {
    return provideRepository(module, daoProvider.get(), configProvider.get(), adapterProvider.get(), gsonProvider.get());
  }

  public static RepositoryFactory2 create(AppModule module, Provider<ObjectStore> daoProvider,
      Provider<EventBus> configProvider, Provider<PrinterInfoGateway> adapterProvider,
      Provider<Gson> gsonProvider) {
    return new RepositoryFactory2(module, daoProvider, configProvider, adapterProvider, gsonProvider);
  }

  /**
   * Fails with an exception when the module method returns null, so callers never receive a null
   * service.
   */
  public static PrinterStatusService provideRepository(AppModule instance, ObjectStore dao,
      EventBus config, PrinterInfoGateway adapter, Gson gson) {
    return Preconditions.checkNotNullFromProvides(instance.providePrinterStatusService(dao, config, adapter, gson));
  }
}
