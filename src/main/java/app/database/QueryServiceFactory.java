package app.database;

import app.eventbinding.EventBus;
import app.permission2.PermissionRepository;
import app.search.StringListSource;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a StringListSource from AppModule.provideFeedStore with store, event bus, Gson and
 * permission repository.
 */
public final class QueryServiceFactory implements Provider<StringListSource> {
  private final AppModule module;

  private final Provider<ObjectStore> daoProvider;

  private final Provider<EventBus> configProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<PermissionRepository> queryProvider;

  public QueryServiceFactory(AppModule module, Provider<ObjectStore> daoProvider,
      Provider<EventBus> configProvider, Provider<Gson> gsonProvider,
      Provider<PermissionRepository> queryProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
    this.configProvider = configProvider;
    this.gsonProvider = gsonProvider;
    this.queryProvider = queryProvider;
  }

  @Override
  public StringListSource get() {
    return provideQueryService(module, daoProvider.get(), configProvider.get(), gsonProvider.get(), queryProvider.get());
  }

  public static QueryServiceFactory create(AppModule module, Provider<ObjectStore> daoProvider,
      Provider<EventBus> configProvider, Provider<Gson> gsonProvider,
      Provider<PermissionRepository> queryProvider) {
    return new QueryServiceFactory(module, daoProvider, configProvider, gsonProvider, queryProvider);
  }

  /**
   * Throws if the module method produces null.
   */
  public static StringListSource provideQueryService(AppModule instance, ObjectStore dao,
      EventBus config, Gson gson, PermissionRepository query) {
    return Preconditions.checkNotNullFromProvides(instance.provideStringListSource(dao, config, gson, query));
  }
}
