package app.database;

import app.eventbinding.EventBus;
import app.grid.repo.GridPageApi;
import dagger.internal.Preconditions;
import app.grid.source.GridPageSource;
import javax.inject.Provider;

/**
 * Supplies a GridPageSource from AppModule.provideHistoryStore; each get() resolves the store,
 * event bus and page API again.
 */
public final class ItemCacheFactory implements Provider<GridPageSource> {
  private final AppModule module;

  private final Provider<ObjectStore> daoProvider;

  private final Provider<EventBus> configProvider;

  private final Provider<GridPageApi> helperProvider;

  public ItemCacheFactory(AppModule module, Provider<ObjectStore> daoProvider,
      Provider<EventBus> configProvider, Provider<GridPageApi> helperProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
    this.configProvider = configProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public GridPageSource get() {
    return provideItemCache(module, daoProvider.get(), configProvider.get(), helperProvider.get());
  }

  public static ItemCacheFactory create(AppModule module, Provider<ObjectStore> daoProvider,
      Provider<EventBus> configProvider, Provider<GridPageApi> helperProvider) {
    return new ItemCacheFactory(module, daoProvider, configProvider, helperProvider);
  }

  /**
   * Rejects a null module result with an exception.
   */
  public static GridPageSource provideItemCache(AppModule instance, ObjectStore dao,
      EventBus config, GridPageApi helper) {
    return Preconditions.checkNotNullFromProvides(instance.provideGridPageSource(dao, config, helper));
  }
}
