package app.database;

import app.eventbinding.EventBus;
import app.printer.interactor.PrinterInteractor;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import printing2.PrintingRepository;

/**
 * Supplies a PrintingRepository from AppModule.provideMediaStore using the store, event bus and
 * printer interactor.
 */
public final class GatewayFactory implements Provider<PrintingRepository> {
  private final AppModule module;

  private final Provider<ObjectStore> daoProvider;

  private final Provider<EventBus> configProvider;

  private final Provider<PrinterInteractor> settingsProvider;

  public GatewayFactory(AppModule module, Provider<ObjectStore> daoProvider,
      Provider<EventBus> configProvider, Provider<PrinterInteractor> settingsProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
    this.configProvider = configProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public PrintingRepository get() {
    return provideGateway(module, daoProvider.get(), configProvider.get(), settingsProvider.get());
  }

  public static GatewayFactory create(AppModule module, Provider<ObjectStore> daoProvider,
      Provider<EventBus> configProvider, Provider<PrinterInteractor> settingsProvider) {
    return new GatewayFactory(module, daoProvider, configProvider, settingsProvider);
  }

  /**
   * The module must not return null; if it does, this throws rather than handing null to
   * dependents.
   */
  public static PrintingRepository provideGateway(AppModule instance, ObjectStore dao,
      EventBus config, PrinterInteractor settings) {
    return Preconditions.checkNotNullFromProvides(instance.providePrintingRepository(dao, config, settings));
  }
}
