/*
 * Adapts AppModule.provideLocationRepository into a javax.inject.Provider of LocationRepository.
 * The module and five providers are stored unchanged. Each get() requests one value from every
 * provider and forwards them through the static provideHelper. Nothing is cached here, so the
 * module method runs on every get().
 */
package app.database;

import app.eventbinding.EventBus;
import app.pos.PosRepository;
import app.table.TableRepository;
import app.tablemanager.LocationRepository;
import dagger.internal.Preconditions;

/**
 * Builds the LocationRepository from AppModule.provideLocationRepository. The CriticalDbManager comes
 * from a separate source, so the wiring decides whether it is the master or the slave helper.
 */
public final class HelperBindingFactory implements javax.inject.Provider<LocationRepository> {
  private final AppModule module;

  private final javax.inject.Provider<ObjectStore> objectStoreProvider;

  /**
   * MasterHelperFactory and SlaveHelperFactory both implement Provider<CriticalDbManager>, and
   * each returns a helper created once in DatabaseModule, so either fits here without a type
   * error.
   */
  private final javax.inject.Provider<CriticalDbManager> criticalDbManagerProvider;

  private final javax.inject.Provider<EventBus> eventBusProvider;

  /**
   * TableRepository and PosRepository are distinct types, and Provider is invariant, so swapping
   * these two providers would not compile.
   */
  private final javax.inject.Provider<TableRepository> tableRepositoryProvider;

  private final javax.inject.Provider<PosRepository> posRepositoryProvider;

  public HelperBindingFactory(AppModule module, javax.inject.Provider<ObjectStore> objectStoreProvider,
      javax.inject.Provider<CriticalDbManager> criticalDbManagerProvider, javax.inject.Provider<EventBus> eventBusProvider,
      javax.inject.Provider<TableRepository> tableRepositoryProvider, javax.inject.Provider<PosRepository> posRepositoryProvider) {
    this.module = module;
    this.objectStoreProvider = objectStoreProvider;
    this.criticalDbManagerProvider = criticalDbManagerProvider;
    this.eventBusProvider = eventBusProvider;
    this.tableRepositoryProvider = tableRepositoryProvider;
    this.posRepositoryProvider = posRepositoryProvider;
  }

  public static HelperBindingFactory create(AppModule module, javax.inject.Provider<ObjectStore> objectStoreProvider,
      javax.inject.Provider<CriticalDbManager> criticalDbManagerProvider, javax.inject.Provider<EventBus> eventBusProvider,
      javax.inject.Provider<TableRepository> tableRepositoryProvider, javax.inject.Provider<PosRepository> posRepositoryProvider) {
    return new HelperBindingFactory(module, objectStoreProvider, criticalDbManagerProvider, eventBusProvider, tableRepositoryProvider, posRepositoryProvider);
  }

  /**
   * Callers with resolved instances can use this directly; a null from provideLocationRepository
   * surfaces as a NullPointerException.
   */
  public static LocationRepository provideHelper(AppModule module, ObjectStore objectStore,
      CriticalDbManager criticalDbManager, EventBus eventBus, TableRepository tableRepository, PosRepository posRepository) {
    // Argument order must match provideLocationRepository: objectStore, criticalDbManager, eventBus, tableRepository, posRepository. The
    // result goes through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(module.provideLocationRepository(objectStore, criticalDbManager, eventBus, tableRepository, posRepository));
  }

  @Override
  public LocationRepository get() {
    // Every provider is asked in parameter order on each call, so any provider with side effects
    // runs once per get().
    return provideHelper(module, objectStoreProvider.get(), criticalDbManagerProvider.get(), eventBusProvider.get(), tableRepositoryProvider.get(), posRepositoryProvider.get());
  }
}
