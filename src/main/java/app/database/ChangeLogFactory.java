package app.database;

import app.eventbinding.EventBus;
import app.itemmodifier.ItemModifierInteractor;
import dagger.internal.Preconditions;
import itemrepo.ItemRepository;

/**
 * Builds the ItemRepository from AppModule.provideFavoriteStore. The ItemModifierInteractor is
 * held under the field name logProvider.
 */
public final class ChangeLogFactory implements javax.inject.Provider<ItemRepository> {
  private final AppModule module;

  private final javax.inject.Provider<ObjectStore> storeProvider;

  private final javax.inject.Provider<EventBus> sessionProvider;

  private final javax.inject.Provider<ItemModifierInteractor> logProvider;

  public ChangeLogFactory(AppModule module, javax.inject.Provider<ObjectStore> storeProvider,
      javax.inject.Provider<EventBus> sessionProvider, javax.inject.Provider<ItemModifierInteractor> logProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.sessionProvider = sessionProvider;
    this.logProvider = logProvider;
  }

  public static ChangeLogFactory create(AppModule module, javax.inject.Provider<ObjectStore> storeProvider,
      javax.inject.Provider<EventBus> sessionProvider, javax.inject.Provider<ItemModifierInteractor> logProvider) {
    return new ChangeLogFactory(module, storeProvider, sessionProvider, logProvider);
  }

  public static ItemRepository provideChangeLog(AppModule module, ObjectStore store,
      EventBus session, ItemModifierInteractor log) {
    // Argument order is store, session, log, and the result goes through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(module.provideItemModifierRepository(store, session, log));
  }

  @Override
  public ItemRepository get() {
    // Dependencies are fetched again on each call.
    return provideChangeLog(module, storeProvider.get(), sessionProvider.get(), logProvider.get());
  }
}
