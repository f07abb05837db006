/*
 * Adapts AppModule.providePrinterListRepository to a javax.inject Provider built from an object
 * store, an event bus and an extra fee API. get() reads each provider and calls the static
 * provideService. provideService forwards the three values to the module in that order and throws
 * through checkNotNullFromProvides if the module yields null.
 */
package app.database;

import app.eventbinding.EventBus;
import dagger.internal.Preconditions;
import extrafee.ExtraFeeApi;
import javax.inject.Provider;
import printer.repository.PrinterListRepository;

/**
 * Provider that builds a PrinterListRepository through AppModule.providePrinterListRepository. Each get()
 * call pulls fresh values from the three injected providers.
 */
public final class ServiceProviderFactory implements Provider<PrinterListRepository> {

    private final AppModule module;
    private final Provider<ObjectStore> objectStoreProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<ExtraFeeApi> extraFeeApiProvider;

    public ServiceProviderFactory(AppModule module, Provider<ObjectStore> objectStore, Provider<EventBus> eventBus, Provider<ExtraFeeApi> extraFeeApi) {
        this.module = module;
        this.objectStoreProvider = objectStore;
        this.eventBusProvider = eventBus;
        this.extraFeeApiProvider = extraFeeApi;
    }

    public static ServiceProviderFactory create(AppModule module, Provider<ObjectStore> objectStore, Provider<EventBus> eventBus, Provider<ExtraFeeApi> extraFeeApi) {
        return new ServiceProviderFactory(module, objectStore, eventBus, extraFeeApi);
    }

    /**
     * Static entry point that needs no factory instance; get() goes through it.
     */
    public static PrinterListRepository provideService(AppModule module, ObjectStore objectStore, EventBus eventBus, ExtraFeeApi extraFeeApi) {
        // Preconditions.checkNotNullFromProvides wraps the module's return value before it is handed back.
        return Preconditions.checkNotNullFromProvides(module.providePrinterListRepository(objectStore, eventBus, extraFeeApi));
    }

    @Override
    public PrinterListRepository get() {
        // All three providers are resolved on every call before the module runs.
        return provideService(module, objectStoreProvider.get(), eventBusProvider.get(), extraFeeApiProvider.get());
    }
}
