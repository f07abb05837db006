package app.database;

import app.eventbinding.EventBus;
import app.itemmodifier.ItemModifierInteractor;
import dagger.internal.b_2;
import itemrepo.ItemRepository;

/**
 * Builds the ItemRepository from AppModule.provideFavoriteStore. The ItemModifierInteractor is
 * held under the field name logProvider.
 */
public final class ChangeLogFactory implements lj.a_2<ItemRepository> {
  private final AppModule module;

  private final lj.a_2<ObjectStore> storeProvider;

  private final lj.a_2<EventBus> sessionProvider;

  private final lj.a_2<ItemModifierInteractor> logProvider;

  public ChangeLogFactory(AppModule module, lj.a_2<ObjectStore> storeProvider,
      lj.a_2<EventBus> sessionProvider, lj.a_2<ItemModifierInteractor> logProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.sessionProvider = sessionProvider;
    this.logProvider = logProvider;
  }

  public static ChangeLogFactory create(AppModule module, lj.a_2<ObjectStore> storeProvider,
      lj.a_2<EventBus> sessionProvider, lj.a_2<ItemModifierInteractor> logProvider) {
    return new ChangeLogFactory(module, storeProvider, sessionProvider, logProvider);
  }

  public static ItemRepository provideChangeLog(AppModule module, ObjectStore store,
      EventBus session, ItemModifierInteractor log) {
    // Argument order is store, session, log, and the result goes through b_2.e.
    return b_2.e(module.provideFavoriteStore(store, session, log));
  }

  @Override
  public ItemRepository get() {
    // Dependencies are fetched again on each call.
    return provideChangeLog(module, storeProvider.get(), sessionProvider.get(), logProvider.get());
  }
}
