/*
 * Dagger factory that supplies a RemoteSyncApi by passing an ObjectStore, EventBus and
 * PrintLogInteractor to the module's provideRemoteSyncApi. get() resolves each injected provider
 * at call time and delegates to the static provide, which can also be called directly with ready
 * instances.
 */
package app.database;

import app.eventbinding.EventBus;
import app.printlog.PrintLogInteractor;
import app.sync.remote.RemoteSyncApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProviderFactory implements Provider {
    private final AppModule config;
    private final Provider<EventBus> settingsProvider;
    private final Provider<PrintLogInteractor> timeProvider;
    private final Provider<ObjectStore> configProvider;

    public ProviderFactory(AppModule tableView, Provider<ObjectStore> objectStoreProvider, Provider<EventBus> eventBusProvider, Provider<PrintLogInteractor> printLogInteractorProvider) {
        this.config = tableView;
        this.configProvider = objectStoreProvider;
        this.settingsProvider = eventBusProvider;
        this.timeProvider = printLogInteractorProvider;
    }

    public static ProviderFactory create(AppModule tableView, Provider<ObjectStore> objectStoreProvider, Provider<EventBus> eventBusProvider, Provider<PrintLogInteractor> printLogInteractorProvider) {
        return new ProviderFactory(tableView, objectStoreProvider, eventBusProvider, printLogInteractorProvider);
    }

    /**
     * Preconditions.checkNotNullFromProvides wraps the module's result before it is returned.
     */
    public static RemoteSyncApi provide(AppModule tableView, ObjectStore store, EventBus eventBus, PrintLogInteractor printLogInteractor) {
        // checkNotNullFromProvides throws NullPointerException if the module returns null, so
        // callers never receive null.
        return Preconditions.checkNotNullFromProvides(tableView.provideRemoteSyncApi(store, eventBus, printLogInteractor));
    }

    @Override
    public RemoteSyncApi get() {
        // Each call asks every provider for a value, so instance sharing depends on how those
        // providers are scoped.
        return provide(config, configProvider.get(), settingsProvider.get(), timeProvider.get());
    }
}
