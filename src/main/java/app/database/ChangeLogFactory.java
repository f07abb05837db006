/*
 * Turns AppModule.provideItemModifierRepository into a javax.inject.Provider of ItemRepository.
 * The constructor and create only keep the module and three providers. Each get() asks every
 * provider for a value and passes them to the static provideChangeLog, which calls the module.
 * Nothing is cached here, so repeated get() calls run the module method again each time.
 */
package app.database;

import app.eventbinding.EventBus;
import app.itemmodifier.ItemModifierInteractor;
import dagger.internal.Preconditions;
import itemrepo.ItemRepository;

/**
 * Builds the ItemRepository from AppModule.provideItemModifierRepository. The ItemModifierInteractor is
 * held under the field name itemModifierInteractorProvider.
 */
public final class ChangeLogFactory implements javax.inject.Provider<ItemRepository> {
  private final AppModule module;

  private final javax.inject.Provider<ObjectStore> objectStoreProvider;

  private final javax.inject.Provider<EventBus> eventBusProvider;

  private final javax.inject.Provider<ItemModifierInteractor> itemModifierInteractorProvider;

  public ChangeLogFactory(AppModule module, javax.inject.Provider<ObjectStore> objectStoreProvider,
      javax.inject.Provider<EventBus> eventBusProvider, javax.inject.Provider<ItemModifierInteractor> itemModifierInteractorProvider) {
    this.module = module;
    this.objectStoreProvider = objectStoreProvider;
    this.eventBusProvider = eventBusProvider;
    this.itemModifierInteractorProvider = itemModifierInteractorProvider;
  }

  public static ChangeLogFactory create(AppModule module, javax.inject.Provider<ObjectStore> objectStoreProvider,
      javax.inject.Provider<EventBus> eventBusProvider, javax.inject.Provider<ItemModifierInteractor> itemModifierInteractorProvider) {
    return new ChangeLogFactory(module, objectStoreProvider, eventBusProvider, itemModifierInteractorProvider);
  }

  /**
   * Callers that already hold the three dependencies can use this directly; a null from the module
   * surfaces as a NullPointerException rather than a null ItemRepository.
   */
  public static ItemRepository provideChangeLog(AppModule module, ObjectStore objectStore,
      EventBus eventBus, ItemModifierInteractor itemModifierInteractor) {
    // Argument order is objectStore, eventBus, itemModifierInteractor, and the result goes through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(module.provideItemModifierRepository(objectStore, eventBus, itemModifierInteractor));
  }

  @Override
  public ItemRepository get() {
    // Providers are queried in parameter order, so an exception from objectStoreProvider means the
    // later two are never called.
    return provideChangeLog(module, objectStoreProvider.get(), eventBusProvider.get(), itemModifierInteractorProvider.get());
  }
}
