package app.database;

import app.eventbinding.EventBus;
import app.pos.PosRepository;
import app.table.TableRepository;
import app.tablemanager.LocationRepository;
import dagger.internal.Preconditions;

/**
 * Builds the LocationRepository from AppModule.provideBackgroundStore. The CriticalDbManager comes
 * from a separate source, so the wiring decides whether it is the master or the slave helper.
 */
public final class HelperBindingFactory implements javax.inject.Provider<LocationRepository> {
  private final AppModule module;

  private final javax.inject.Provider<ObjectStore> storeProvider;

  private final javax.inject.Provider<CriticalDbManager> helperProvider;

  private final javax.inject.Provider<EventBus> sessionProvider;

  private final javax.inject.Provider<TableRepository> keyProvider;

  private final javax.inject.Provider<PosRepository> settingsProvider;

  public HelperBindingFactory(AppModule module, javax.inject.Provider<ObjectStore> storeProvider,
      javax.inject.Provider<CriticalDbManager> helperProvider, javax.inject.Provider<EventBus> sessionProvider,
      javax.inject.Provider<TableRepository> keyProvider, javax.inject.Provider<PosRepository> settingsProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.helperProvider = helperProvider;
    this.sessionProvider = sessionProvider;
    this.keyProvider = keyProvider;
    this.settingsProvider = settingsProvider;
  }

  public static HelperBindingFactory create(AppModule module, javax.inject.Provider<ObjectStore> storeProvider,
      javax.inject.Provider<CriticalDbManager> helperProvider, javax.inject.Provider<EventBus> sessionProvider,
      javax.inject.Provider<TableRepository> keyProvider, javax.inject.Provider<PosRepository> settingsProvider) {
    return new HelperBindingFactory(module, storeProvider, helperProvider, sessionProvider, keyProvider, settingsProvider);
  }

  public static LocationRepository provideHelper(AppModule module, ObjectStore store,
      CriticalDbManager helper, EventBus session, TableRepository key, PosRepository settings) {
    // Argument order must match provideBackgroundStore: store, helper, session, key, settings. The
    // result goes through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(module.provideLocationRepository(store, helper, session, key, settings));
  }

  @Override
  public LocationRepository get() {
    // All five dependencies are fetched again on every call, so any reuse of instances rests on
    // the sources and the module.
    return provideHelper(module, storeProvider.get(), helperProvider.get(), sessionProvider.get(), keyProvider.get(), settingsProvider.get());
  }
}
