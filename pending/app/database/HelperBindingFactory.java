package app.database;

import app.eventbinding.EventBus;
import app.pos.PosRepository;
import app.table.TableRepository;
import app.tablemanager.LocationRepository;
import dagger.internal.b_2;

/**
 * Builds the LocationRepository from AppModule.provideBackgroundStore. The CriticalDbManager comes
 * from a separate source, so the wiring decides whether it is the master or the slave helper.
 */
public final class HelperBindingFactory implements lj.a_2<LocationRepository> {
  private final AppModule module;

  private final lj.a_2<ObjectStore> storeProvider;

  private final lj.a_2<CriticalDbManager> helperProvider;

  private final lj.a_2<EventBus> sessionProvider;

  private final lj.a_2<TableRepository> keyProvider;

  private final lj.a_2<PosRepository> settingsProvider;

  public HelperBindingFactory(AppModule module, lj.a_2<ObjectStore> storeProvider,
      lj.a_2<CriticalDbManager> helperProvider, lj.a_2<EventBus> sessionProvider,
      lj.a_2<TableRepository> keyProvider, lj.a_2<PosRepository> settingsProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.helperProvider = helperProvider;
    this.sessionProvider = sessionProvider;
    this.keyProvider = keyProvider;
    this.settingsProvider = settingsProvider;
  }

  public static HelperBindingFactory create(AppModule module, lj.a_2<ObjectStore> storeProvider,
      lj.a_2<CriticalDbManager> helperProvider, lj.a_2<EventBus> sessionProvider,
      lj.a_2<TableRepository> keyProvider, lj.a_2<PosRepository> settingsProvider) {
    return new HelperBindingFactory(module, storeProvider, helperProvider, sessionProvider, keyProvider, settingsProvider);
  }

  public static LocationRepository provideHelper(AppModule module, ObjectStore store,
      CriticalDbManager helper, EventBus session, TableRepository key, PosRepository settings) {
    // Argument order must match provideBackgroundStore: store, helper, session, key, settings. The
    // result goes through b_2.e.
    return b_2.e(module.provideBackgroundStore(store, helper, session, key, settings));
  }

  @Override
  public LocationRepository get() {
    // All five dependencies are fetched again on every call, so any reuse of instances rests on
    // the sources and the module.
    return provideHelper(module, storeProvider.get(), helperProvider.get(), sessionProvider.get(), keyProvider.get(), settingsProvider.get());
  }
}
